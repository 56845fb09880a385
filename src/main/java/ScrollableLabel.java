import javax.microedition.lcdui.Graphics;

public final class ScrollableLabel extends GradientBar
{
	private boolean scrolling;
	private Marquee scroller;
	private int maxWidth;
	private int labelWidth;
	
	public ScrollableLabel(String label, String content, boolean scroll)
	{
		super(label);
		labelWidth = skin.stringWidth(label) + Resources.getMetric(6);
		// Content width is what remains of metric 0 after the label and metrics 8 and 6; a
		// non-positive result falls back to metric 6 so the scroller gets a positive width.
		maxWidth = Resources.getMetric(0) - labelWidth - Resources.getMetric(8) - Resources.getMetric(6);
		if (maxWidth <= 0)
		{
			maxWidth = Resources.getMetric(6);
		}
		scroller = new Marquee(content, maxWidth);
		// Scrolls only when requested and the scroller reports that the content needs it.
		scrolling = scroll && scroller.isScrolling();
	}
	
	public final void paint(Graphics g, int start, int y, boolean enabled, int printWidth)
	{
		// apply a clipping rect for the area just to the right of the label, up to the print width, and anchored from the top of the label's height
		super.paint(g, start, y, enabled, printWidth);
		// The clip is saved because clipRect can only shrink it.
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		g.clipRect(start + labelWidth, 0, printWidth - (start + labelWidth), Resources.getMetric(1));
		scroller.paint(g, start + labelWidth, y + getBarHeight(), 20);
		// Restored so later items paint with the original clip.
		g.setClip(cx, cy, cw, ch);
	}
	
	public final boolean animate()
	{
		// Non-scrolling labels never step and always report false.
		if (scrolling)
		{
			return scroller.step();
		}
		return false;
	}
	
	/** Steps the scroller while the row is focused (CellListScreen updates only the focused row). */
	public final void updateState()
	{
		super.updateState();
		animate();
	}

	public final void onFocus()
	{
		if (scrolling)
		{
			scroller.start();
		}
	}
	
	public final void onFocusLost()
	{
		super.onFocusLost();
		if (scrolling)
		{
			scroller.stop();
		}
	}
}
