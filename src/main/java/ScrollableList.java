import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A screen of widgets stacked under an optional title, scrolled to keep the focused one in view.
 * With listStyle 1 up and down move the focus between selectable widgets (a form); with 0 they
 * scroll the text. Keys go to the focused widget first; select runs defaultCommand.
 */
public class ScrollableList extends Screen {
	public Vector items = new Vector();
	/** Index of the focused widget. */
	public int selectedIndex = -1;
	public int listStyle;
	public Option defaultCommand;
	private int scrollY;

	public ScrollableList(String title) {
		this.title = title;
	}

	/** Appends a widget and returns its index. */
	public int addItem(Widget item) {
		items.addElement(item);
		invalidate(-1);
		return items.size() - 1;
	}

	public int addText(String text) {
		return addItem(new TextBlock(text, null));
	}

	private int titleHeight() {
		return title != null ? Resources.getMetric(42) + Resources.getMetric(6) / 2 : 0;
	}

	private int contentHeight() {
		int height = titleHeight();
		for (int i = 0; i < items.size(); i++) {
			height += ((Widget) items.elementAt(i)).getHeight();
		}
		return height;
	}

	public void paint(Graphics g) {
		super.paint(g);
		// Rows need flag bits 0-19; a paint for only the frame or the scroll bar skips the
		// content.
		if ((flags & 0x000fffff) == 0) {
			return;
		}
		int top = Resources.getMetric(12);
		int height = Resources.getMetric(17);
		int x = Resources.getMetric(7);
		int right = Resources.getMetric(0) - Resources.getMetric(8);
		g.setClip(0, top, Resources.getMetric(0), height);
		g.setColor(0xffffff);
		g.fillRect(0, top, scrollBar.width, height);
		// Content is shifted up by scrollY; widgets wholly outside the clip are not painted.
		int y = top - scrollY;
		if (title != null) {
			g.setColor(0x0860a8);
			Resources.boldFont.drawString(g, title, x, y, Graphics.TOP | Graphics.LEFT);
			y += titleHeight();
		}
		for (int i = 0; i < items.size(); i++) {
			Widget item = (Widget) items.elementAt(i);
			int h = item.getHeight();
			if (y + h > top && y < top + height) {
				item.paint(g, x, y, right - x, right);
			}
			y += h;
		}
		g.setClip(0, 0, Resources.getMetric(0), Resources.getMetric(1));
		// The scroll bar is updated from this paint's content height, view height and offset
		// before it is drawn.
		scrollBar.setTotal(contentHeight());
		scrollBar.setVisible(height);
		scrollBar.setPosition(scrollY);
		paintScrollBar(g);
	}

	public void handleKey(int key) {
		armKey(key);
		// The focused widget gets keys after the soft keys and the menu but before the pound key
		// and navigation, so a text field can take them first.
		if (handleSoftKey(key) || handleNavKey(key)) {
			return;
		}
		Widget focused = selectedIndex >= 0 && selectedIndex < items.size() ? (Widget) items.elementAt(selectedIndex) : null;
		if (focused != null && focused.isKeyHandled(key)) {
			invalidate(0x000fffff);
			return;
		}
		if (handleOtherKey(key)) {
			return;
		}
		switch (key) {
		case -10001:
			move(-1);
			break;
		case -10002:
			move(1);
			break;
		case -10005:
			if (defaultCommand != null) {
				dispatch(defaultCommand, this);
			}
			break;
		default:
			dispatchKey(key);
			break;
		}
	}

	/** Focuses the next selectable widget that way (form), or scrolls by one line. */
	private void move(int direction) {
		if (listStyle == 1) {
			// In a form, focus moves to the next selectable widget that way; if there is none, the
			// list scrolls instead.
			for (int i = selectedIndex + direction; i >= 0 && i < items.size(); i += direction) {
				if (((Widget) items.elementAt(i)).isSelectable()) {
					setFocus(i);
					return;
				}
			}
		}
		// Scrolls one line, clamped: content of 500 and a view of 200 keep scrollY between 0 and
		// 300.
		int max = Math.max(0, contentHeight() - Resources.getMetric(17));
		scrollY = Math.max(0, Math.min(max, scrollY + direction * Resources.getMetric(42)));
		invalidate(0x020fffff);
	}

	private void setFocus(int index) {
		for (int i = 0; i < items.size(); i++) {
			((Widget) items.elementAt(i)).setFocused(i == index);
		}
		selectedIndex = index;
		// An index out of range, such as -1, takes focus off every widget without scrolling.
		if (index < 0 || index >= items.size()) {
			return;
		}
		int y = titleHeight();
		for (int i = 0; i < index; i++) {
			y += ((Widget) items.elementAt(i)).getHeight();
		}
		int h = ((Widget) items.elementAt(index)).getHeight();
		int view = Resources.getMetric(17);
		if (y < scrollY) {
			// Scrolls up to the widget's top; the first widget scrolls to 0 so the title shows as
			// well.
			scrollY = index == 0 ? 0 : y;
		} else if (y + h > scrollY + view) {
			// Aligns the widget's bottom with the view, but never scrolls past its top when it is
			// taller than the view.
			scrollY = Math.min(y, y + h - view);
		}
		invalidate(0x020fffff);
	}

	/** Focuses selectedIndex when shown. */
	public void onVisibilityChanged(boolean visible) {
		setFocus(selectedIndex);
	}

	/** Lets the widgets tick (the text field's caret blink) and repaints those that changed. */
	public int computeRepaintFlags() {
		int result = 0;
		for (int i = 0; i < items.size(); i++) {
			Widget item = (Widget) items.elementAt(i);
			item.reset();
			// A preferred width of -1 after reset asks for all rows to be repainted.
			if (item.getPreferredWidth() == -1) {
				result = 0x000fffff;
			}
		}
		return result;
	}

	public void relayout() {
		super.relayout();
		for (int i = 0; i < items.size(); i++) {
			((Widget) items.elementAt(i)).update();
		}
	}
}
