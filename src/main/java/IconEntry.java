import javax.microedition.lcdui.Image;

/**
 * A cached image with the number it is kept under (BitmapFont keeps one glyph sheet per colour).
 */
public final class IconEntry {
	/**
	 * The number the image is looked up by.
	 */
	public int id;
	public Image icon;

	public IconEntry(int id, Image icon) {
		this.id = id;
		this.icon = icon;
	}
}
