import javax.microedition.lcdui.Graphics;

/**
 * Title row of a list screen with the number of rows: the title is cut with "..." so that
 * " (count)" still fits. It is its own painter (type 9).
 */
public class TruncatedCountItem extends TextRow {
	public int count;

	public TruncatedCountItem(String title) {
		super(title);
	}

	public int getPriority() {
		return 9;
	}

	public void paint(Graphics g, int x, int y, boolean selected, int width) {
		g.setColor(0xffffff);
		g.fillRect(x, y, width - x, getItemCount());
		if (text == null) {
			return;
		}
		// A count of 0 or less shows no number.
		String number = count > 0 ? " (" + count + ")" : "";
		// The room left after the margin metric 8, the x offset and the count text.
		int room = width - Resources.getMetric(8) - x - skin.stringWidth(number);
		String shown = text;
		if (skin.stringWidth(shown) > room) {
			int end = shown.length();
			// Drops one character at a time until the text with "..." fits; it can end as "..."
			// alone.
			while (end > 0 && skin.stringWidth(shown.substring(0, end) + "...") > room) {
				end--;
			}
			shown = shown.substring(0, end) + "...";
		}
		g.setColor(0x0860a8);
		skin.drawString(g, shown + number, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
