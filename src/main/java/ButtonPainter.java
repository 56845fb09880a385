/*
 * Paints a GradientBar button with an optional icon at its top-left. When the button's height
 * equals the canvas spacing, image 525 is tiled over the icon. paintGradient draws two lines and a
 * fill between them; paintBackground fills white. The text width is computed from metrics on first
 * use and then shared by all instances.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ButtonPainter extends GradientBar {

	private Image icon; // (optional) icon for the button
	/**
	 * Shared by every instance; -1 means not yet computed, and once set it is not recomputed if
	 * metrics change.
	 */
	public static int cachedTextWidth = -1;

	public ButtonPainter(String buttonLabel_, Image icon_)
	{
		super(buttonLabel_);

		icon = icon_;

		width = 0;
		height = 0;
	}

	public int getItemCount()
	{
		return Resources.getMetric(31);
	}

	protected int getTextWidth()
	{
		if (cachedTextWidth == -1) {
			// Example: metrics 240, 4, 10, 6 and 4 would give 240-4-10-6-4 = 216.
			cachedTextWidth = Resources.getMetric(0)
						- Resources.getMetric(7)
						- Resources.getMetric(2)
						- Resources.getMetric(6)
						- Resources.getMetric(8);
		}

		return cachedTextWidth;
	}

	protected final void paintGradient(Graphics g, int yPos, int width)
	{
		g.setColor(10138301); // gradient line
		// Lines sit at yPos-1 and yPos-2+h, where h is the height of image 519; the fill starts at
		// yPos and is h-2 tall.
		g.drawLine(1, yPos - 1, width - 1, yPos - 1);
		g.drawLine(1, yPos - 2 + Resources.getImageHeight
		 ((short) 519), width - 1, yPos - 2 + Resources.getImageHeight((short) 519));
		g.setColor(11658234);

		g.fillRect(1, yPos, width - 1, Resources.getImageHeight
		 ((short) 519) - 2);
	}

	protected final void paintBackground(Graphics g, int yPos, int width)
	{
		g.setColor(16777215); // background
		g.fillRect(1, yPos, width - 1, Resources.getMetric
		 (3));
	}

	protected int getOffset()
	{
		return Resources.getMetric(32);
	}

	protected int getIconX()
	{
		return 0;
	}

	protected int getIconY()
	{
		return 0;
	}

	public void paint(final Graphics g, final int xPos, final int yPos, final boolean z, final int width)
	{
		super.paint(g, xPos, yPos, z, width);
		if (icon != null) {
			g.drawImage(icon, xPos + getIconX(), yPos + getIconY(), Graphics.TOP|Graphics.LEFT);

			// tile the overlay image across the icon
			if (getHeight() == AppCanvas.metrics.getSpacing()) {
				int iconWidth = icon.getWidth();
				int iconHeight = icon.getHeight();

				int imageWidth = Resources.getImageWidth((short) 525);
				int imageHeight = Resources.getImageHeight((short) 525);
				// Tiles step by the overlay size and are not clipped here; for a 20-pixel icon and
				// 8-pixel tiles, x takes 0, 8 and 16, and the last tile reaches 24.
				for (int x = 0; x < iconWidth; x += imageWidth) {
					for (int y = 0; y < iconHeight; y += imageHeight) {
						g.drawImage(Resources.getImage((short) 525), xPos + x, yPos + y,
						Graphics.TOP|Graphics.LEFT);
					}
				}
			}
		}
	}

	public final int getBarHeight()
	{
        return 0;
	}
}
