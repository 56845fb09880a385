import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every screen drawn on the AppCanvas canvas. It keeps the repaint flags (pendingFlags
 * collected by invalidate, taken into flags when paint starts), the two soft-key option lists and
 * their popup menu, the scroll bar, and routes keys: handleKey tries handleSoftKey,
 * handleNavKey and handleOtherKey, then dispatchKey. Options are passed on through dispatch.
 *
 * Flag bits: 28 the frame (background, soft-key bar), 29 the status icon, 30 the scroll arrows,
 * 25 the scroll bar, 0-19 list rows; -1 repaints everything.
 */
public abstract class Screen {

	/** The canvas, set once the resources are loaded. */
	public static AppCanvas alerts;
	public static Settings settings;
	/** Two-letter locale chosen from the device locale; null keeps the built-in key maps. */
	public static String activeLocale;
	/** True while a background job runs; the status icon then shows the busy image. */
	public static boolean loading;
	/** True on displays too low for the full player layout. */
	public static boolean smallScreen;
	/**
	 * -1 sets every bit, so paint clears and redraws every part for it.
	 */
	public static final int DEFAULT_FLAGS = -1;

	/**
	 * The keypad lock: a long press of longPressKey runs pressCommand (lock), the next long press
	 * releaseCommand (unlock); while it is locked other keys run statusCommand.
	 */
	public static boolean longPressEnabled;
	public static boolean longPressActive;
	public static int longPressKey;
	public static Option pressCommand;
	public static Option releaseCommand;
	/** Holding secondaryKey for a second runs secondaryCommand. */
	public static int secondaryKey;
	public static Option secondaryCommand;

	public static Option statusCommand;
	/** The labels of a soft key that opens a menu ("Options") and of its key while it is open ("Select"). */
	public static Option optionsLabel;
	public static Option selectLabel;
	/** The pound key runs poundAction, or poundCommand when there is no action. */
	public static int poundKeyCode;
	public static Option poundCommand;
	public static Option poundAction;
	public static NavigationListener tabListener;

	/**
	 * Press and release state of the long-press and secondary keys, kept for the canvas' key
	 * repeat.
	 */
	public boolean pressArmed;
	public boolean releaseArmed;
	public boolean secondaryArmed;
	public long pressTime;
	public long releaseTime;
	public long secondaryTime;

	public final Object paintLock = new Object();
	/** Flags of the paint in progress. */
	public int flags;
	/** Flags asked for since the last paint. */
	public int pendingFlags;
	public int orientation = 0;
	/** Tab this screen stands for (0-3), as AppController sets it. */
	public int visibility = -1;
	public TextMeasurer font = Resources.defaultFont;
	public String title;
	public int focusIndex;
	/** True when the list starts below a header strip (metric 13) instead of at metric 6. */
	public boolean altLayout;
	public NavigationListener listener;

	/** Options of the left and the right soft key. */
	public Vector itemsPrimary = new Vector();
	public Vector altItems = new Vector();
	/** True while the soft key holds more than one option, so that it opens a menu. */
	public boolean upVisible;
	public boolean downVisible;
	private Vector menu;
	private int menuIndex;
	private boolean menuLeft;

	public ScrollBar scrollBar = new ScrollBar();
	/**
	 * Up and down held state; cleared when those keys are released.
	 */
	public boolean upHeld;
	public boolean downHeld;
	public long upTime;
	public long downTime;

	public Screen() {
	}

	/** Frames per second of the canvas loop while this screen is shown; never 0. */
	public int getFrameRate() {
		return 10;
	}

	/** Called once per frame by the canvas loop. */
	public void animate() {
		updateAnimation();
	}

	/** Per-frame step of subclasses. */
	public void updateAnimation() {
	}

	/** The flags to repaint now: the subclass' computeRepaintFlags plus those asked for. */
	public int pollRepaint() {
		// Only pendingFlags is read under paintLock, because invalidate writes it under the same
		// lock.
		int result = computeRepaintFlags();
		synchronized (paintLock) {
			result |= pendingFlags;
		}
		return result;
	}

	public int computeRepaintFlags() {
		return 0;
	}

	/** Asks for the parts in mask to be painted at the next paint. */
	public void invalidate(int mask) {
		synchronized (paintLock) {
			pendingFlags |= mask;
		}
	}

	public final void requestRepaint(int mask) {
		invalidate(mask);
	}

	/** Asks for a repaint and has the canvas do it soon. */
	public final void repaint(int mask) {
		invalidate(mask);
		flushRepaints();
	}

	/** Has the canvas paint the pending flags of the current screen. */
	public static void flushRepaints() {
		AppController.getCanvas().repaint();
	}

	/** flushRepaints, under the name ImageBackdrop calls it by. */
	public static void refresh() {
		flushRepaints();
	}

	/** Takes the pending flags into flags and paints the frame and scroll bar; -1 clears first. */
	public void paint(Graphics g) {
		synchronized (paintLock) {
			// Taking and clearing together under the lock means a flag asked for during this paint
			// goes to the next one instead of being lost.
			flags = pendingFlags;
			pendingFlags = 0;
		}
		// Only exactly -1 clears the whole canvas; other masks with many bits set do not.
		if (flags == -1) {
			g.setColor(0xffffff);
			g.fillRect(0, 0, Resources.getMetric(0), Resources.getMetric(1));
		}
		if ((flags & 0x10000000) != 0) {
			paintTop(g);
			paintBottom(g);
		}
		if ((flags & 0x02000000) != 0) {
			paintScrollBar(g);
		}
	}

	/** Background of the strip above the content. */
	public void paintTop(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, Resources.getMetric(0), Resources.getMetric(12));
	}

	/** The soft-key bar: its line, the two option labels, the menu arrows and the status icon. */
	public void paintBottom(Graphics g) {
		// The bar starts where the content ends, at metric 12 plus metric 17.
		int top = Resources.getMetric(12) + Resources.getMetric(17);
		int width = Resources.getMetric(0);
		g.setColor(0xffffff);
		g.fillRect(0, top, width, Resources.getMetric(1) - top);
		g.setColor(0x0860a8);
		g.drawLine(0, top, width, top);
		// Label centred in the bar: for example, top 280, canvas height 320 and font height 16
		// give y 292.
		int y = top + (Resources.getMetric(1) - top - font.getHeight()) / 2;
		// a soft key with several options is labelled optionsLabel, and selectLabel while its menu is open
		Option left = upVisible ? (menu != null && menuLeft ? selectLabel : optionsLabel) : firstShown(itemsPrimary);
		Option right = downVisible ? (menu != null && !menuLeft ? selectLabel : optionsLabel) : firstShown(altItems);
		g.setColor(0);
		// a menu's label goes beside its arrow
		int arrow = font.getHeight() + 2;
		if (upVisible) {
			paintArrow(g, true);
		}
		if (left != null) {
			g.setColor(0);
			font.drawString(g, left.getLabel(), Resources.getMetric(7) + (upVisible ? arrow : 0), y, Graphics.TOP | Graphics.LEFT);
		}
		if (downVisible) {
			paintArrow(g, false);
		}
		if (right != null) {
			g.setColor(0);
			font.drawString(g, right.getLabel(), width - Resources.getMetric(8) - (downVisible ? arrow : 0), y, Graphics.TOP | Graphics.RIGHT);
		}
		// Tab 0 shows no status icon; while loading is true, the busy image replaces the normal
		// one.
		if (visibility != 0) {
			g.drawImage(Resources.getImage(loading ? (short) 540 : (short) 264), Resources.getMetric(22), Resources.getMetric(23), Graphics.TOP | Graphics.HCENTER);
		}
	}

	/** The menu mark of the left (true) or right soft key: a small triangle pointing up. */
	public void paintArrow(Graphics g, boolean left) {
		int top = Resources.getMetric(12) + Resources.getMetric(17);
		int size = font.getHeight() / 2;
		int cy = top + (Resources.getMetric(1) - top) / 2;
		int cx = left ? Resources.getMetric(7) + size : Resources.getMetric(0) - Resources.getMetric(8) - size;
		g.setColor(0xffffff);
		// Clears a square 2*size+1 wide around the centre, so an earlier mark does not show
		// through.
		g.fillRect(cx - size, cy - size, size * 2 + 1, size * 2 + 1);
		g.setColor(0x0860a8);
		for (int i = 0; i <= size; i++) {
			// Row i is 2i+1 pixels wide, starting at cy - size/2 and widening downward, so the
			// point is at the top; size 6 gives rows of 1 to 13 pixels.
			g.drawLine(cx - i, cy - size / 2 + i, cx + i, cy - size / 2 + i);
		}
	}

	/** The scroll track at the right edge and the thumb over the visible part. */
	public void paintScrollBar(Graphics g) {
		ScrollBar bar = scrollBar;
		// bar.width serves as the left x of the strip and bar.height as its top; the strip reaches
		// the right edge.
		int x = bar.width;
		int w = Resources.getMetric(0) - x;
		g.setColor(0xffffff);
		g.fillRect(x, bar.height, w, bar.trackLength);
		// Content that cannot scroll gets only the cleared strip, with no track or thumb.
		if (!bar.isScrollable()) {
			return;
		}
		g.setColor(0xc0d8f0);
		// The track fills the middle half of the strip; the thumb spans its full width.
		g.fillRect(x + w / 4, bar.height, w / 2, bar.trackLength);
		g.setColor(0x0860a8);
		g.fillRect(x, bar.height + bar.thumbStart, w, bar.thumbEnd - bar.thumbStart);
	}

	/** Options listed on a soft key: those that say so and have a label (key-only ones have none). */
	private static boolean isShown(Option o) {
		return o.hasItems() && o.getLabel() != null;
	}

	private static Option firstShown(Vector options) {
		for (int i = 0; i < options.size(); i++) {
			Option o = (Option) options.elementAt(i);
			if (isShown(o)) {
				return o;
			}
		}
		return null;
	}

	private static int countShown(Vector options) {
		int n = 0;
		for (int i = 0; i < options.size(); i++) {
			if (isShown((Option) options.elementAt(i))) {
				n++;
			}
		}
		return n;
	}

	/**
	 * The open soft-key menu, if any: a box above the soft-key bar on its side, the chosen row
	 * highlighted. The canvas paints it over the screen after each paint.
	 */
	public void paintMenu(Graphics g) {
		if (menu == null) {
			return;
		}
		int lineHeight = Resources.getMetric(42);
		int width = 0;
		for (int i = 0; i < menu.size(); i++) {
			width = Math.max(width, font.stringWidth(((Option) menu.elementAt(i)).getLabel()));
		}
		// Widest label plus padding on both sides, capped 2 pixels under the canvas width so the
		// border stays on screen.
		width += 2 * Resources.getMetric(6);
		width = Math.min(width, Resources.getMetric(0) - 2);
		int height = menu.size() * lineHeight + Resources.getMetric(6);
		int bottom = Resources.getMetric(12) + Resources.getMetric(17);
		int x = menuLeft ? 0 : Resources.getMetric(0) - width - 1;
		// The box sits just above the soft-key bar; a menu taller than that space is pinned to the
		// top and overlaps the bar.
		int y = Math.max(0, bottom - height - 1);
		// Resets the clip so the box can draw anywhere, whatever clip the screen's paint left.
		g.setClip(0, 0, Resources.getMetric(0), Resources.getMetric(1));
		g.setColor(0xffffff);
		g.fillRect(x, y, width, height);
		g.setColor(0x0860a8);
		g.drawRect(x, y, width, height);
		for (int i = 0; i < menu.size(); i++) {
			int rowY = y + Resources.getMetric(6) / 2 + i * lineHeight;
			if (i == menuIndex) {
				g.setColor(0x0860a8);
				g.fillRect(x + 1, rowY, width - 1, lineHeight);
				g.setColor(0xffffff);
			} else {
				g.setColor(0);
			}
			font.drawString(g, ((Option) menu.elementAt(i)).getLabel(), x + Resources.getMetric(6), rowY + (lineHeight - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
		}
	}

	/** Routes a key press; subclasses that override it call the steps themselves. */
	public void handleKey(int key) {
		armKey(key);
		// Short-circuit order: the first step that returns true stops the rest, so soft keys and
		// an open menu win over the pound key and bound keys.
		if (!handleSoftKey(key) && !handleNavKey(key) && !handleOtherKey(key)) {
			dispatchKey(key);
		}
	}

	/** Notes the press of a long-press or secondary key, for the canvas' key repeat. */
	protected final void armKey(int key) {
		long now = System.currentTimeMillis();
		if (longPressEnabled && key == longPressKey) {
			// while the long press is active only a long press that ends it is armed
			pressArmed = !longPressActive;
			// Every press of the long-press key arms the release timing, whether or not the lock
			// is on.
			releaseArmed = true;
			pressTime = now;
		}
		if (key == secondaryKey) {
			secondaryArmed = true;
			secondaryTime = now;
		}
	}

	public void handleKeyRelease(int key) {
		if (key == longPressKey) {
			pressArmed = !longPressActive;
			releaseArmed = false;
			releaseTime = System.currentTimeMillis();
		}
		if (key == secondaryKey) {
			secondaryArmed = false;
		}
		// -10001 and -10002 are up and down, as handleNavKey uses them.
		if (key == -10001) {
			upHeld = false;
		} else if (key == -10002) {
			downHeld = false;
		}
	}

	/**
	 * The soft keys: one option runs at once, several open the menu. With the menu open the
	 * same soft key runs the chosen row and the other one closes it.
	 */
	public boolean handleSoftKey(int key) {
		// the keypad lock takes every key first
		if (longPressActive) {
			if (key != longPressKey) {
				// The lock key itself is consumed without running anything, so that its long press
				// can end the lock.
				dispatch(statusCommand, this);
			}
			return true;
		}
		// -10006 is the left soft key and -10007 the right one.
		if (key != -10006 && key != -10007) {
			return false;
		}
		boolean left = key == -10006;
		if (menu != null) {
			if (left == menuLeft) {
				runMenuItem();
			} else {
				closeMenu();
			}
			return true;
		}
		Vector options = left ? itemsPrimary : altItems;
		int count = countShown(options);
		// With no listed option this returns false, so the key still reaches the pound and
		// bound-key steps.
		if (count == 0) {
			return false;
		}
		if (count == 1) {
			dispatch(firstShown(options), this);
		} else {
			menu = new Vector();
			for (int i = 0; i < options.size(); i++) {
				Option o = (Option) options.elementAt(i);
				if (isShown(o)) {
					menu.addElement(o);
				}
			}
			menuIndex = 0;
			menuLeft = left;
			// Full repaint, since the menu box lies over the screen.
			invalidate(-1);
		}
		return true;
	}

	/** While the menu is open it takes every key: up and down move, select runs, others close. */
	public boolean handleNavKey(int key) {
		if (menu == null) {
			return false;
		}
		switch (key) {
		case -10001:
			// Wraps around: adding size before subtracting keeps the index from going negative, so
			// index 0 of 3 goes to 2.
			menuIndex = (menuIndex + menu.size() - 1) % menu.size();
			invalidate(-1);
			break;
		case -10002:
			menuIndex = (menuIndex + 1) % menu.size();
			invalidate(-1);
			break;
		case -10005:
			runMenuItem();
			break;
		case -10003:
		case -10008:
		case -10011:
			closeMenu();
			break;
		default:
			break;
		}
		// True for every key, so no other handler sees a key while the menu is open.
		return true;
	}

	private void runMenuItem() {
		Option chosen = (Option) menu.elementAt(menuIndex);
		// Closed before dispatch, so the chosen option can open another menu or change screens.
		closeMenu();
		dispatch(chosen, this);
	}

	private void closeMenu() {
		menu = null;
		invalidate(-1);
	}

	/** The pound key. */
	public boolean handleOtherKey(int key) {
		// A code of 0 means no pound key is set.
		if (poundKeyCode != 0 && key == poundKeyCode) {
			// dispatch ignores null, so with neither option set the key is consumed and does
			// nothing.
			dispatch(poundAction != null ? poundAction : poundCommand, this);
			return true;
		}
		return false;
	}

	/** Runs the option bound to this key code (a Countable whose count is the key), if any. */
	public void dispatchKey(int key) {
		Option bound = findKeyOption(itemsPrimary, key);
		if (bound == null) {
			bound = findKeyOption(altItems, key);
		}
		if (bound != null) {
			dispatch(bound, this);
		}
	}

	private static Option findKeyOption(Vector options, int key) {
		for (int i = 0; i < options.size(); i++) {
			Object o = options.elementAt(i);
			// Only Countable options bind keys; a match on the left soft key wins over one on the
			// right.
			if (o instanceof Countable && ((Countable) o).getCount() == key) {
				return (Option) o;
			}
		}
		return null;
	}

	/** Passes a chosen option to the listener of this screen, else to the navigation listener. */
	public void dispatch(Option option, Screen from) {
		if (option == null) {
			return;
		}
		// The screen's own listener comes first; with neither listener set, the option is dropped.
		NavigationListener target = listener != null ? listener : AppCanvas.itemListener;
		if (target != null) {
			target.onItemSelected(option, from);
		}
	}

	public void setListener(NavigationListener listener) {
		this.listener = listener;
	}

	/**
	 * Adds an option to the right soft key when it goes back (BACK 2, CANCEL 3, EXIT 7), else to
	 * the left one, in getOrder order.
	 */
	public void addCommand(Option option) {
		if (option == null) {
			return;
		}
		boolean back = option.type == 2 || option.type == 3 || option.type == 7;
		Vector options = back ? altItems : itemsPrimary;
		// An option that is already there is not added again.
		if (options.contains(option)) {
			return;
		}
		int i = 0;
		// Goes after every option of equal or lower order, so options of the same order keep the
		// order they were added in.
		while (i < options.size() && ((Option) options.elementAt(i)).getOrder() <= option.getOrder()) {
			i++;
		}
		options.insertElementAt(option, i);
		setOptions(options);
	}

	/** Puts an option of the focused item on the item side (setting 85) at position index. */
	public void attachOption(Option option, int index) {
		attachOption(option, index, true);
	}

	public void attachOption(Option option, int index, boolean update) {
		// Unlike addCommand, this does not sort by order; an index past the end appends.
		Vector options = Settings.getBoolean((short) 85) ? itemsPrimary : altItems;
		if (options.contains(option)) {
			return;
		}
		options.insertElementAt(option, Math.min(index, options.size()));
		if (update) {
			setOptions(options);
		}
	}

	public void removeCommand(Option option) {
		onItemRemoved(option);
	}

	/** Drops the option from both soft keys. */
	public void onItemRemoved(Option option) {
		itemsPrimary.removeElement(option);
		altItems.removeElement(option);
		// Both sides are recounted, since the option may have been on either one.
		setOptions(itemsPrimary);
		setOptions(altItems);
	}

	/** Recounts a soft key's options after a change and repaints the bar. */
	public void setOptions(Vector options) {
		if (options == itemsPrimary) {
			// A menu is needed only for more than one listed option; a single option runs at once.
			upVisible = countShown(itemsPrimary) > 1;
		} else if (options == altItems) {
			downVisible = countShown(altItems) > 1;
		}
		// an open menu stays: a list that refreshes a row (the play queue's playing track) takes
		// its row's options off and puts them back on each time
		invalidate(0x10000000);
	}

	public void setText(String text) {
		this.title = text;
	}

	public String getTitle() {
		return title;
	}

	public String getLabel() {
		return title;
	}

	/** Called by the canvas when this screen is shown (true) or the canvas comes back (false). */
	public void onShown(boolean shown) {
		onVisibilityChanged(true);
		// Full repaint, since whatever was drawn before is still on the canvas.
		invalidate(-1);
	}

	/** Called by the canvas when another screen replaces this one (true) or the canvas hides. */
	public void onHidden(boolean hidden) {
		resetState(hidden);
		onStateChanged(hidden);
	}

	public void onVisibilityChanged(boolean visible) {
	}

	public void onStateChanged(boolean stopped) {
	}

	/** Closes the menu and forgets armed keys. */
	protected void resetState(boolean hidden) {
		// Drops the menu without a repaint request; onShown repaints everything.
		menu = null;
		pressArmed = false;
		releaseArmed = false;
		secondaryArmed = false;
	}

	/** Redoes the layout after a change of the canvas size. */
	public void relayout() {
		scrollBar.init();
		invalidate(-1);
	}
}
