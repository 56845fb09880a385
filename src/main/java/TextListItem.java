/*
 * List button painter that draws its text as wrapped lines instead of one label. The base painter
 * gets an empty label, the text is wrapped to the text width once on first use and cached, and at
 * most getMaxLines lines are drawn, three unless overridden.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Extension of <code>ButtonPainter</code> that provides text wrapping support.
 */
public class TextListItem extends ButtonPainter
{
	private Vector lines = null;
	private String text = null;
	protected int getMaxLines() {return 3;}
	
	public TextListItem(String t, Image i)
	{
		super("", i);
		text = t;
	}
	
	public void paint(Graphics g, int x, int y, boolean focused, int printWidth)
	{
		super.paint(g, x, y, focused, printWidth);
		int n = getLines().size();
		for (int a = 0; (a < n) && (a < getMaxLines()); a++) 
		{
			String line = (String) lines.elementAt(a);
			skin.drawString(g, line, x + getOffset(), y + a * Resources.getMetric(42), 20);
		}
	}
	
	protected final Vector getLines()
	{
		if (lines == null)
		{
			lines = TextWrapper.wrap(text, getTextWidth(), skin);
		}
		return lines;
	}
	
	public final void onFocus()
	{
	}
}
