import javax.microedition.lcdui.Graphics;

/**
 * Width, height and anchor bundle; the default is zero size anchored at top left.
 */
public class Metrics {
	public int hotWidth;
	public int hotHeight;
	public int domType;

	public Metrics() {
		this(0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public Metrics(int width, int height, int domType) {
		this.hotWidth = width;
		this.hotHeight = height;
		this.domType = domType;
	}
}
