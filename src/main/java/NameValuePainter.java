import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Icon row with a name and a value on two lines; reversed puts the value on top.
 */
public class NameValuePainter extends ButtonPainter {
	private String value;

	public NameValuePainter(String name, String value, Image image, boolean reversed) {
		// Reversed swaps the two strings. ButtonPainter draws the top one, and this class draws
		// the other below it.
		super(reversed ? value : name, image);
		this.value = reversed ? name : value;
	}

	public int getItemCount() {
		// Never less than metric 36, even when the first line alone needs less.
		return Math.max(super.getItemCount(), Resources.getMetric(36));
	}

	public void paint(Graphics g, int x, int y, boolean focused, int w) {
		super.paint(g, x, y, focused, w);
		// A null value draws only the first line.
		if (value != null) {
			g.setColor(focused && isSelected() ? 0xe0ecf8 : 0x666666);
			skin.drawString(g, value, x + getOffset(), y + getBarHeight() + Resources.getMetric(35), Graphics.TOP | Graphics.LEFT);
		}
	}
}
