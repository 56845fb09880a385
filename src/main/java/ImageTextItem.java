import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Header of a paged list: a HeaderItem that also shows "page/pages" under the count, between the
 * previous-page and next-page images (numbers from settings 204 and 205) where there is such a page.
 */
public class ImageTextItem extends HeaderItem {
	public int pageNumber;
	public int pageCount;
	private short previousImage;
	private short nextImage;

	public ImageTextItem(Image image, String title, String subtitle, int count, boolean selectable, int pageNumber, int pageCount, int previousImage, int nextImage) {
		super(image, title, subtitle, count, selectable);
		this.pageNumber = pageNumber;
		this.pageCount = pageCount;
		this.previousImage = (short) previousImage;
		this.nextImage = (short) nextImage;
	}

	public void paint(Graphics g, int x, int y, boolean focused, int width) {
		super.paint(g, x, y, focused, width);
		// One page or none shows neither the page text nor the arrows.
		if (pageCount > 1) {
			int right = width - Resources.getMetric(8);
			int lineY = y + Resources.getMetric(6) / 2 + Resources.getMetric(42);
			// Items are drawn leftward from the right margin, each anchored by its right side:
			// next image, text, then previous image. Each item moves right left by its width.
			if (pageNumber < pageCount) {
				g.drawImage(Resources.getImage(nextImage), right, lineY, Graphics.TOP | Graphics.RIGHT);
				right -= Resources.getImageWidth(nextImage);
			}
			String pages = pageNumber + "/" + pageCount;
			g.setColor(0x0860a8);
			Resources.normalFont.drawString(g, pages, right, lineY, Graphics.TOP | Graphics.RIGHT);
			right -= Resources.normalFont.stringWidth(pages);
			// E.g. page 1 of 3 shows "1/3" with only the next image; page 3 of 3 shows only the
			// previous one.
			if (pageNumber > 1) {
				g.drawImage(Resources.getImage(previousImage), right, lineY, Graphics.TOP | Graphics.RIGHT);
			}
		}
	}
}
