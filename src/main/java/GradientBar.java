/*
 * Paints one row of marquee text. When the row is focused and selected, a gradient of colorCount
 * lines goes behind it; otherwise the row is filled white. The metrics are static, set by
 * initMetrics when the class loads, and shared by all bars. updateState advances the marquee,
 * onFocusLost resets it, and the bar takes focus only while its marquee scrolls.
 */
import javax.microedition.lcdui.Graphics;

public class GradientBar extends RowPainter
{
	private Marquee model;

	private static int barHeight;
	private static int textWidth;

	static {
		initMetrics();
	}

	public static void initMetrics()
	{
		// Offset that centres the font vertically in a row of metric 256. Example: metric 24 and
		// font height 14 give (10 / 2) + 1 = 6.
		barHeight = ((Resources.getMetric((short) 256) - Resources.normalFont.getHeight()) / 2) + 1;
		Resources.getSize(0);
		Resources.getSize(8);
		// The marquee's width is size 0 minus sizes 7 and 8.
		textWidth =
			Resources.getSize(0) -
			Resources.getSize(7) -
			Resources.getSize(8);
		Resources.getSize(6);
		Resources.normalFont.stringWidth(">");

		// One gradient colour per line of the same metric-256 height that barHeight uses.
		colorCount = Resources.getMetric((short) 256);
	}

	private GradientBar() {
		super();
		width = 16777215;
		height = 0;
	}

	protected GradientBar(String maskTextStr) {
		this(maskTextStr == null ? null : maskTextStr.toCharArray());
	}

	private GradientBar(char[] maskText) {
		super();
		width = 16777215;
		height = 0;
		model = new Marquee(maskText, getTextWidth());
	}

	public GradientBar(char[] maskText, boolean flag) {
		this(maskText);
	}

	protected int getTextWidth() {
		return textWidth;
	}

	public boolean isFocusable() {
		return model.isScrolling();
	}

	public int getItemCount() {
		return Resources.getSize(50);
	}

	public boolean isValueAccepted(int val) {
		return false;
	}

	static private int colorCount;

	protected void paintGradient(Graphics stringGraphics, int y, int w) {
		// Lines run from x 1 to w - 1, the same span that paintBackground fills.
		w--;
		for (int i = 0; i < colorCount; i++) {
			stringGraphics.setColor(Resources.gradientColors[i]);
			stringGraphics.drawLine(1, y + i, w, y + i);
		}
	}

	protected void paintBackground(Graphics stringGraphics, int y, int w) {
		stringGraphics.setColor(16777215);
		stringGraphics.fillRect(1, y, w - 1, getItemCount());
	}

	protected int getOffset() {
		return 0;
	}

	public void paint(Graphics g, int x, int y, boolean focussed, int w) {
		int clipX = g.getClipX(),
		clipY = g.getClipY(),
		clipW = g.getClipWidth(),
		clipH = g.getClipHeight();

		int lx = x;

		if (focussed && isSelected()) {
			paintGradient(g, y, w);
			g.setColor(getWidth());
		} else {
			paintBackground(g, y, w);
			g.setColor(getHeight());
		}

		// Keeps the marquee inside the smaller of the remaining row width and textWidth, at a
		// height of size 1.
		g.clipRect(x + getOffset(), y, Math.min(w - x - getOffset(), getTextWidth()), Resources.getSize(1));
		model.paint(g, lx + getOffset(), y + getBarHeight(), 20);

		// Puts back the clip saved on entry, so later painting is not cut by this row's clip.
		g.setClip(clipX, clipY, clipW, clipH);
	}

	public void updateState() {
		model.update();
	}

	public void onFocusLost() {
		model.reset();
	}

	public int getBarHeight() {
		return barHeight;
	}
}
