import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Row of a playlist or folder: its image and name, and under the name its extra text or else
 * "position/total" (just the total while position is 0).
 */
public class ImagePainter extends ButtonPainter {
	private String detail;

	public ImagePainter(String name, Image image, byte codeType, int total, int position, boolean bold, String extra) {
		super(name, image);
		// The extra text wins over the position: position 3 of 10 gives "3/10"; position 0 gives
		// "10".
		if (extra != null) {
			detail = extra;
		} else if (position > 0) {
			detail = position + "/" + total;
		} else {
			detail = String.valueOf(total);
		}
		if (bold) {
			skin = Resources.boldFont;
		}
	}

	public int getItemCount() {
		// A row is never shorter than metric 36.
		return Math.max(super.getItemCount(), Resources.getMetric(36));
	}

	public void paint(Graphics g, int x, int y, boolean focused, int w) {
		super.paint(g, x, y, focused, w);
		// The light colour is used only when the row is both focused and selected.
		g.setColor(focused && isSelected() ? 0xe0ecf8 : 0x666666);
		Resources.normalFont.drawString(g, detail, x + getOffset(), y + Resources.getMetric(35), Graphics.TOP | Graphics.LEFT);
	}
}
