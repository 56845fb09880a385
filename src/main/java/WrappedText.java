/*
 * Wraps text to the screen width and lets it continue on the same line after a parent text. The
 * first line is narrowed by an indent equal to the parent's last-line width, unless the parent is
 * inline. textWidth records where this text's last line ends, for any text that follows it. update
 * recomputes the width and wraps again, so a parent must be wrapped before its children.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class WrappedText extends Widget
{

	protected Vector lines;
	private String text;
	private int height, width;
	private int textWidth = 0;
	protected int indent = 0;
	private WrappedText parent = null;
	private boolean inline = false;

	public WrappedText(String _txt, WrappedText _parent, boolean _inline) {
		text = _txt;
        parent = _parent;
		inline = _inline;
		width = Resources.getMetric(0)
		         - Resources.getMetric(7)
		         - Resources.getMetric(8);
		wrapText();
	}

	private void wrapText()
	{
		// continue after the parent's last line unless the parent is inline
		indent = ((parent == null)?(0):(((parent.inline)
		          ?(0):(parent.textWidth))));

		lines = TextWrapper.wrapWidths(text,
		        new int[] {
                        width - indent,
                        width
                }, style);
		// Non-inline texts replace this with setLastLineHeight(0) below.
		height = (lines.size() * Resources.getMetric(42)) + (Resources.getMetric(6) / 2);

		// Needs at least one wrapped line, since an empty vector would make elementAt(-1) throw.
		textWidth = style.stringWidth((String) lines.elementAt(
				lines.size() - 1));
		if (lines.size() == 1) {
			// A single line sits after the parent's text, so the indent is added and the next
			// text's indent counts from the same left edge.
			textWidth += indent;
		}

		if (!inline) {
			setLastLineHeight(0);
		}
	}

	public final void setLastLineHeight(int baseline)
	{
		// Example: 3 lines, metric 42 of 12, baseline 5 gives 2*12+5 = 29.
		height = (((lines.size() - 1) * Resources.getMetric
		 (42)) + baseline);
	}

	public void paint(Graphics g, int xPos, int yPos, int width, int baseline)
	{
		// A width of 0 paints nothing.
		if (width != 0) {
			g.setColor(getTextColor());
			for (int i = 0; i < lines.size(); i++) {
				style.drawString(g, (String) lines.elementAt(i),
				         (i == 0) ? xPos + indent : xPos,
					 yPos +
					 (i * Resources.getMetric(42)),
				         Graphics.TOP|Graphics.LEFT);
			}
		}
	}

	public final int getHeight() {
		return height;
	}

	public int getTextColor() {
		return 0;
	}

	public final void update() {
		width = Resources.getMetric(0)
		         - Resources.getMetric(7)
		         - Resources.getMetric(8);
		wrapText();
	}
}
