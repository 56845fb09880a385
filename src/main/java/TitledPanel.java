import javax.microedition.lcdui.Graphics;

/**
 * Section heading row: bold text on a light band; it takes no focus and no keys.
 */
public class TitledPanel extends RowPainter {
	private String text;

	public TitledPanel(String text) {
		this.text = text;
		width = 0x0860a8;
		height = 0x0860a8;
	}

	public boolean isFocusable() {
		return false;
	}

	public int getItemCount() {
		return Resources.getMetric(42) + Resources.getMetric(6);
	}

	public boolean isValueAccepted(int keyCode) {
		return false;
	}

	public void paint(Graphics g, int x, int y, boolean focused, int w) {
		g.setColor(0xe0ecf8);
		g.fillRect(1, y, w - 1, getItemCount());
		if (text != null) {
			g.setColor(getHeight());
			Resources.boldFont.drawString(g, text, x, y + Resources.getMetric(6) / 2, Graphics.TOP | Graphics.LEFT);
		}
	}

	public void updateState() {
	}
}
