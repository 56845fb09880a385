/*
 * Draws a list header and records whether it needs painting again: each setter marks it changed,
 * paint clears the mark, and isFocusable reports it. Height and text position both come from the
 * optional image and Resources metrics 6 and 42, so getHeight, getTextX and paint must keep the
 * same layout.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Header of a list screen: an image with a bold title, a subtitle under it and a count at the
 * right. A change through a setter asks for one repaint (isFocusable until painted).
 */
public class HeaderItem {
	protected Image image;
	protected String title;
	protected String subtitle;
	protected int count;
	protected boolean selectable;
	/**
	 * Starts true, so a new header reports a pending paint before it is first drawn.
	 */
	private boolean changed = true;

	public HeaderItem() {
		this(null, null, null, 0, false);
	}

	public HeaderItem(Image image, String title, String subtitle, int count, boolean selectable) {
		this.image = image;
		this.title = title;
		this.subtitle = subtitle;
		this.count = count;
		this.selectable = selectable;
	}

	public void setImage(Image image) {
		this.image = image;
		changed = true;
	}

	public void setTitle(String title) {
		this.title = title;
		changed = true;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
		changed = true;
	}

	public void setCount(int count) {
		this.count = count;
		changed = true;
	}

	/** True while a change waits to be painted. */
	public boolean isFocusable() {
		return changed;
	}

	public int getHeight() {
		// Two text lines, each metric 42 tall, or the image if it is taller, plus metric 6 of
		// padding; with 12, 4 and a 30-pixel image, max(24, 30) + 4 = 34.
		int text = 2 * Resources.getMetric(42);
		return Math.max(text, image != null ? image.getHeight() : 0) + Resources.getMetric(6);
	}

	/** Left edge of the title and subtitle. */
	protected int getTextX(int x) {
		return image != null ? x + image.getWidth() + Resources.getMetric(6) : x;
	}

	public void paint(Graphics g, int x, int y, boolean focused, int width) {
		// Cleared before drawing, so a setter called during or after the paint marks it changed
		// again.
		changed = false;
		g.setColor(0xe0ecf8);
		g.fillRect(1, y, width - 1, getHeight());
		if (image != null) {
			g.drawImage(image, x, y + Resources.getMetric(6) / 2, Graphics.TOP | Graphics.LEFT);
		}
		int textX = getTextX(x);
		int right = width - Resources.getMetric(8);
		// The count shows only when selectable; 7 draws "(7)" at the right, and right then moves
		// left by its width plus a gap so the text clip stops before it.
		String number = selectable ? "(" + count + ")" : null;
		if (number != null) {
			g.setColor(0x0860a8);
			Resources.normalFont.drawString(g, number, right, y + Resources.getMetric(6) / 2, Graphics.TOP | Graphics.RIGHT);
			right -= Resources.normalFont.stringWidth(number) + Resources.getMetric(6);
		}
		// The caller's clip is saved and restored around the narrowed clip, so long titles are cut
		// at the count without affecting later painting.
		int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
		g.clipRect(textX, y, Math.max(0, right - textX), getHeight());
		if (title != null) {
			g.setColor(0x0860a8);
			Resources.boldFont.drawString(g, title, textX, y + Resources.getMetric(6) / 2, Graphics.TOP | Graphics.LEFT);
		}
		if (subtitle != null) {
			g.setColor(0x333333);
			Resources.normalFont.drawString(g, subtitle, textX, y + Resources.getMetric(6) / 2 + Resources.getMetric(42), Graphics.TOP | Graphics.LEFT);
		}
		g.setClip(clipX, clipY, clipW, clipH);
	}
}
