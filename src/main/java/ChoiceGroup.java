import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Rows of choices under an optional label, inside a dialog or a form. Up and down move the
 * selection; selected is the chosen row (-1 for none). Exclusive rows show a radio mark.
 */
public class ChoiceGroup extends Widget {
	public String label;
	public Vector rows = new Vector();
	public int selected = -1;
	public boolean exclusive;

	public ChoiceGroup() {
		this(null);
	}

	public ChoiceGroup(String label) {
		this.label = label;
	}

	/** Appends a row and returns its index; the first row starts selected, as in a MIDP ChoiceGroup. */
	public int addRow(String text) {
		rows.addElement(text);
		if (selected == -1) {
			selected = 0;
		}
		return rows.size() - 1;
	}

	public void selectRow(int index) {
		// An index of -1 is accepted and clears the selection. Any other index outside the rows is
		// ignored.
		if (index >= -1 && index < rows.size()) {
			selected = index;
		}
	}

	public int getHeight() {
		// Each row takes one line of height metric 42, plus one line for the label if there is
		// one.
		return (rows.size() + (label != null ? 1 : 0)) * Resources.getMetric(42);
	}

	/** Paints the label and the rows from x to right; the selected row is highlighted. */
	public void paint(Graphics g, int x, int y, int width, int right) {
		// A zero width paints nothing.
		if (width == 0) {
			return;
		}
		int line = Resources.getMetric(42);
		// Offset that centres the text vertically within a line.
		int textY = (line - style.getHeight()) / 2;
		if (label != null) {
			g.setColor(0x0860a8);
			Resources.boldFont.drawString(g, label, x, y + textY, Graphics.TOP | Graphics.LEFT);
			y += line;
		}
		// Exclusive rows move their text right by one line height to make room for the radio mark.
		int mark = exclusive ? line : 0;
		for (int i = 0; i < rows.size(); i++) {
			int rowY = y + i * line;
			if (i == selected) {
				g.setColor(focused ? 0x0860a8 : 0xc0d8f0);
				g.fillRect(x, rowY, right - x, line);
			}
			g.setColor(i == selected && focused ? 0xffffff : 0);
			if (exclusive) {
				int d = line / 2;
				g.drawArc(x + d / 2, rowY + d / 2, d, d, 0, 360);
				if (i == selected) {
					// The filled dot sits 2 pixels inside the circle.
					g.fillArc(x + d / 2 + 2, rowY + d / 2 + 2, d - 3, d - 3, 0, 360);
				}
			}
			style.drawString(g, (String) rows.elementAt(i), x + mark + Resources.getMetric(6) / 2, rowY + textY, Graphics.TOP | Graphics.LEFT);
		}
	}

	/** Up and down move the selection; at the first or last row the key is left to the screen. */
	public boolean isKeyHandled(int key) {
		// With no selection (-1), up does nothing and down selects row 0.
		if (key == -10001 && selected > 0) {
			selected--;
			return true;
		}
		if (key == -10002 && selected < rows.size() - 1) {
			selected++;
			return true;
		}
		return false;
	}

	public boolean isSelectable() {
		return true;
	}

	public boolean isFocusable() {
		return true;
	}

	public boolean isInteractive() {
		return true;
	}
}
