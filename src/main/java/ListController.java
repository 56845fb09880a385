/**
 * Cached list screen over one model node that adds views of its own around the node (buildView)
 * and loads its records with tasks of its own (runTask).
 */
public abstract class ListController extends ContentItem {
	/** The records the screen shows and loads. */
	public Record[] sources;
	/** True once the views are built. */
	public boolean active;

	public ListController(TreeNode model) {
		super(model);
	}

	/** Adds the screen's views; called each time its root is built. */
	public void buildView(ViewContainer views) {
	}

	public ItemContainer createRoot() {
		// The views are built for every new root. The focus is set after them, so it can point at
		// a view row.
		ItemContainer root = super.createRoot();
		ViewContainer views = new ViewContainer(root);
		buildView(views);
		root.setFocusIndex(views.focusIndex);
		return root;
	}

	/** Runs a loading task of the screen on the worker; the screen hears its result. */
	public final void runTask(PriorityTask task) {
		// Set as the screen's command before scheduling, so it is in place however soon the task
		// finishes.
		setCommand(task);
		AppController.getTaskScheduler().schedule(task);
	}

	public Record[] getMembers() {
		// When sources is null, the node's own members are used.
		return sources != null ? sources : super.getMembers();
	}
}
