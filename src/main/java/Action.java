/*
 * Models a runnable menu option: activate checks the lock state in AppController.settingsModel and
 * either shows a message or error report, or calls execute, which subclasses override (here it
 * does nothing). The constructors fill a children vector with a single entry. Subclasses usually
 * set a PriorityTask through setCommand inside execute. Both onEvent overloads go through
 * onItemChanged(this), which passes the change to every listener registered with addListener.
 * getView builds a view from the host screen the first time it is asked and keeps it.
 */
import java.util.Vector;

public class Action extends Option
 implements OptionRow, EventListener, ItemListener, CodeConstants {

	public String          title;
	public Screen 	       host;
	public ErrorReport alert;

	public Option       view = null;

	/**
	 * Filled with one element by the five-argument constructor; the no-argument constructor leaves
	 * it null, so getItems then returns null.
	 */
	private Vector children;
	protected Option        parent; // selected menuitem
	private PriorityTask action;
	private Vector          listeners; // these listeners are notified when the items in this option update
	public ErrorListener          navigator;
	/**
	 * Starts as the p constructor argument, is returned by getOrder and becomes 4 after markDone.
	 */
	private int state;

    private Short commandId;
    public Object[][] resources;

	public short minWidth;
	public short minHeight;

	/**
	 * Passes title_ to the superclass only; this.title ends up as key.
	 */
	public Action(String key, String title_, int it, int p)
	{
		this(key, title_, null, it, p);
		title = key;
	}

	public Action(String name_, int interact_lchange, int p)
	{
		this(name_, name_, null, interact_lchange, p);
		title = name_;
	}

	/**
	 * The vector is created on first use; null and listeners already present (by equals) are
	 * ignored, so each is notified once per change.
	 */
	public final void addListener(ItemListener l) {
		if (listeners == null) {
			listeners = new Vector();
		}

		if (l != null && !listeners.contains(l)) {
			listeners.addElement(l);
		}
	}

	public boolean isCancelable() {
		return false;
	}

	/**
	 * Calls listeners in the order they were added and does nothing if none were ever added.
	 */
	public void onItemChanged(Option it) {
		if (listeners != null) {
			for (int i = 0; i < listeners.size(); i++) {
				((ItemListener) listeners.elementAt(i)).onItemChanged(it);
			}
		}
	}

	public void onEvent(BaseItem selection, byte event, Object payload) {
		onItemChanged(this);
	}

	/**
	 * A null name reaches the superclass as "" but this.title stays null. hasChildItem and
	 * isEnabled are overridable and run here, before any subclass field initializers.
	 */
	public Action(String name_, String title, String childTitle_, int interact_lchange, int p)
	{
		super((name_ == null) ? "" : name_, title, interact_lchange, p);

		state = p;
		children = new Vector();
		Option i;

		// An explicit child title wins; otherwise a ChildMenuItem with setting string 163 is used
		// when hasChildItem or isEnabled is true; otherwise the action is its own only item.
		if (childTitle_ != null) {
			i = new ChildMenuItem(childTitle_, 8, 0, this);
		} else if (hasChildItem() || isEnabled()) {
			i = new ChildMenuItem(Settings.getString((short) 163), 8, 0, this);
		} else {
			i = this;
		}
		children.addElement(i);
		// getSelected returns this until parent is reassigned.
		parent = this;
		this.title = name_;
		navigator = AppController.rootListener;
	}

	public boolean isEnabled() {
		return false;
	}

	public Action() {
		super("", "", 1, 0);
	}

	public final void activate(Screen home) throws Exception
	{
		// The checks below apply only when settings are locked and the action is restricted; any
		// other action goes straight to execute.
		if (!AppController.settingsModel.isUnlocked() && isRestricted()) {
			// The order of checks matters: not ready but active gives a message task, mode 2 and
			// inactive gives report 368/369, and every other case gives report 370/371.
			if (!AppController.settingsModel.ready && AppController.settingsModel.isActive()) {
				AppController.stateListener.onItemSelected(new ShowMessageTask(this, home), home);
				return;
			}
			if (AppController.settingsModel.mode == 2 && !AppController.settingsModel.isActive()) {
				ErrorReport report = new ErrorReport(Settings.getString((short) 368),
						Settings.getString((short) 369), home);
				AppController.getCanvas();
				AppCanvas.show(report);
				return;
			}
			ErrorReport report = new ErrorReport(Settings.getString((short) 370),
					Settings.getString((short) 371), home);
			AppController.getCanvas();
			AppCanvas.show(report);
			return;
		}
		execute();
	}

	public void execute() throws Exception {
	}

	/**
	 * Built once and cached, so changing host afterwards has no effect. A host ItemContainer with
	 * an owner gives a wrapped owner; otherwise it falls back to MenuItem.createMenuItem(host, 2).
	 */
	public Option getView() {
		if (view == null) {
			if (host instanceof ItemContainer) {
				ItemContainer hostContainer = (ItemContainer) host;
				Option root;
				if ((root = hostContainer.owner) != null) {
					view = ChildMenuItem.wrapWithMenu(root, 2);
				}
			}
			if (view == null) {
				view = MenuItem.createMenuItem(host, 2);
			}
		}

		return view;
	}

	public boolean isAvailable() {
		return true;
	}

	public boolean hasChildItem() {
		return false;
	}

	public boolean isRestricted() {
		return false;
	}

	public boolean showsChildItem() {
		return hasChildItem();
	}

	public Option getSelected() {
		return parent;
	}

	public Option[] getItems()
	{
		if (children == null) {
			return null;
		} else {
			int size = children.size();
			// Returns a new array each call, so callers cannot change children through it.
			Option[]    array = new Option[size];

			children.copyInto(array);
			return array;
		}
	}

	public boolean isVisible2() {
		return true;
	}

	public final boolean isFocusable()
	{
		return true;
	}

	public PriorityTask getCommand()
	{
		return action;
	}

	public void setCommand(PriorityTask action_)
	{
		action = action_;
	}

	public String getLabel()
	{
		return title;
	}

	public void onEvent(Record info, byte changeType, Object itemMenu) {
		onItemChanged(this);
	}

	public short getId() {
		return 264;
	}

	public int getPriority() {
		return 10;
	}

	public Short getDefaultCode() {
		return commandId;
	}

	public void setCommandId(Short commandId_) {
		this.commandId = commandId_;
	}

	public Object[][] getTable()
	{
		return resources;
	}

	public final short getMaxValue() {
		return minWidth;
	}

	public final short getMinValue() {
		return minHeight;
	}

	public int getOrder() {
		return state;
	}

	public void markDone() {
		state = 4;
	}

	// runs the activation action instead when the member's state is inactive
	public final boolean ensureActive() throws Exception {
		// When inactive, the view is filled and a ProfileAction runs with the same host; false
		// tells the caller not to go on.
		MemberEntry playback = AppController.purchaseModel.state;
		if (!playback.isActive()) {
			view = getView();
			Action activation = new ProfileAction(this);
			activation.host = host;
			activation.execute();
			return false;
		}
		return true;
	}

	public final Option[] getSubItems() {
		return null;
	}

	/** The result code (CodeConstants): the one set with setCommandId. */
	public Short getIconId() {
		return getDefaultCode();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** Row text when the action is shown in a list. */
	public String getText() {
		return getLabel();
	}

	public boolean isSelectable() {
		return true;
	}

	/** True for actions that AppController runs on the calling thread instead of a new one. */
	public boolean isLocal() {
		return false;
	}
}
