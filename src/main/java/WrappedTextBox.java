import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a hanging-indent text box.
 */
public final class WrappedTextBox extends Widget {

	/** Pointer to wrapped text lines. */
	private Vector lines;
	/** Initial text string. */
	private String title;
	/** Optional text string. */
	private String body;
	/** Logical window height for text area. */
	private int contentHeight;
	/** Text region width. */
	private static int wrapWidth = Resources.getMetric(0) - Resources.getMetric(7) - Resources.getMetric(8);

	/** Wraps the body text to fit beside the title. */
	public WrappedTextBox(String title, String body) {
		this.title = title;
		this.body = body;
		layoutLines();
	}

	public final void onKey(int offset) {
		// Replaces the padding that layoutLines adds with the given offset.
		this.contentHeight = lines.size() * Resources.getMetric(42) + offset;
	}

	public final void paint(Graphics g, int x, int y, int item, int l) {
		g.setColor(0);
		super.style.drawString(g, title, x, y, 20);
		for (int idx = 0; idx < lines.size(); idx++) {
			String s = (String) lines.elementAt(idx);
			// The x position is capped at the right margin.
			super.style.drawString(g, s, Math.min(l, Resources.getMetric(0) - Resources.getMetric(8)),
					idx * Resources.getMetric(42) + y, 24);
		}
	}

	private void layoutLines() {
		// Body width left after the title and a gap. With wrapWidth 200, a 50 px title and a 6 px
		// gap, 144 remain.
		int remainder = wrapWidth - (super.style.stringWidth(title) + Resources.getMetric(6));
		this.lines = TextWrapper.wrap(body, remainder, super.style);
		this.contentHeight = lines.size() * Resources.getMetric(42) + Resources.getMetric(6) / 2;
	}

	public final int getHeight() {
		return contentHeight;
	}

	public final void update() {
		// Call after the display size changes, since every box shares the width.
		wrapWidth = Resources.getMetric(0) - Resources.getMetric(7) - Resources.getMetric(8);
		layoutLines();
	}
}
