import javax.microedition.lcdui.Image;

public class StringPainter extends TextListItem {
	
	/** Height of icon. */
	private int imageHeight = 0;
	/** Cached item height. */
	private int cachedHeight = 0;
	/** X coordinate of icon. */
	private int iconLeft = 0;
	/** Y coordinate of icon. */
	private int iconTop = 0;
	
	protected final int getMaxLines() {
		return getLines().size();
	}
	
	public StringPainter(String caption) {
		this(caption, Resources.getImage((short)0x021A));
	}

	public StringPainter(String caption, Image background) {
		super(caption, background);
		if (background != null) {
			imageHeight = background.getHeight();
			// Centres the icon across metric 2. A 40 px region and a 16 px icon give 12.
			iconLeft = (Resources.getMetric(2) - background.getWidth()) / 2;
			// getItemCount runs here and caches the height, so imageHeight must already be set
			// above.
			iconTop = (getItemCount() - background.getHeight()) / 2;
		}
	}

	public final int getItemCount() {
		// Computed once. Later changes to the line count do not alter the cached height.
		if (cachedHeight == 0) {
			cachedHeight = Math.max(imageHeight, getLines().size() * Resources.getMetric(42));
		}
		return cachedHeight;
	}

	public final boolean isTransparent() {
		return false;
	}
	
	/**
	 * Horizontal icon location.
	 * 
	 * @return coordinate in pixel.
	 */
	protected int getIconX() {
		return iconLeft;
	}

	/**
	 * Vertical icon location.
	 * 
	 * @return coordinate in pixel.
	 */
	protected int getIconY() {
		return iconTop;
	}
}
