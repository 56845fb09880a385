/*
 * Width, height and spacing holder; the default has zero size and spacing equal to Graphics.TOP |
 * Graphics.LEFT.
 */
import javax.microedition.lcdui.Graphics;

public class Metrics {
	public int width;
	public int height;
	public int spacing;

	public Metrics() {
		this(0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public Metrics(int width, int height, int domType) {
		this.width = width;
		this.height = height;
		this.spacing = domType;
	}

	public int getSpacing() {
		return spacing;
	}
}
