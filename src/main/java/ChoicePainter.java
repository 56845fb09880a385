/*
 * Paints a list row with a number, a title line and a value line below it, each text held in a
 * scrolling Marquee. Selected rows tile image 518 behind the text; others get a white fill. The
 * caller's clip is saved first and restored at the end. isFocusable stays true while either
 * marquee is paused, updateState advances both, and onFocusLost resets both.
 */
import javax.microedition.lcdui.Graphics;

public final class ChoicePainter extends RowPainter {
	
	private int index; // number drawn in front of the title
	private Marquee titleText;
	private Marquee valueText;
	
	public ChoicePainter(String title, int index_, String value) {
		index = index_;
		titleText = new Marquee( (title!= null)?(title.toCharArray()):null, computeLabelWidth() );
		valueText = new Marquee( (value!= null)?(value.toCharArray()):null, computeLabelWidth() );
		
		width = 16777215;
		height = 0;
	}
	
	public final int getItemCount() {
		return Resources.getMetric(36);
	}
	
	/**
	 * Both marquees get this width: metric 0 minus metrics 7, 37 and 8.
	 */
	private static int computeLabelWidth() {
		return Resources.getMetric(0)
		 - Resources.getMetric(7)
		 - Resources.getMetric(37)
		 - Resources.getMetric(8);
	}
	
	public final boolean isFocusable() {
		return titleText.isPaused() || valueText.isPaused();
	}
	
	public final boolean isValueAccepted(int value) {
		return false;
	}
	
	public final void paint(Graphics g, int xPos, int yPos, boolean z, int width) {
		
		// The later clipRect calls only narrow the clip, so the original is saved here to restore
		// at the end.
		int clipY = g.getClipY();
		int clipX = g.getClipX();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		
		if ( z ) {
			// paint the button background
			int innerClipX = g.getClipX();
			int innerClipY = g.getClipY();
			int innerClipWidth = g.getClipWidth();
			int innerClipHeight = g.getClipHeight();
			// Keeps the tiles inside the row height; the inner clip is restored before the text is
			// drawn.
			g.clipRect(0, 0, width, Resources.getMetric(1));
			for (int x = 1; x < width; x += Resources.getImageWidth((short) 518)) {
				g.drawImage(Resources.getImage((short) 518), x,
				 yPos - (Resources.getMetric(42) - Resources.getMetric(51)) / 2, Graphics.TOP|Graphics.LEFT);
			}
			g.setClip(innerClipX, innerClipY, innerClipWidth, innerClipHeight);
			
			g.setColor(getWidth());
		} else {
			g.setColor(16777215); // background
			g.fillRect(1, yPos, width - 1, Resources.getMetric(36));
			g.setColor(getHeight());
		}
		
		// paint the index
		g.clipRect(xPos, 0, Math.min(Resources.getMetric(0) - Resources.getMetric
		 (7) - Resources.getMetric(8), width - xPos), Resources.getMetric(1));
		
		super.skin.drawString(g, String.valueOf(index), xPos, yPos, Graphics.TOP|Graphics.LEFT);
		
		// paint the title text
		g.clipRect(xPos + Resources.getMetric
		 (37), 0, Resources.getMetric(0) - Resources.getMetric(7) - Resources.getMetric
		 (8) - Resources.getMetric(37), Resources.getMetric(1));
		
		titleText.paint(g, xPos + Resources.getMetric(37), yPos, Graphics.TOP|Graphics.LEFT);
		
		// paint the value text in the second line
		if ( z ) {
			g.setColor(13421772); // all selected text is grey
		} else {
			g.setColor(6513507);
		}
		valueText.paint(g, xPos + Resources.getMetric(37), yPos + 
		 Resources.getMetric(35), Graphics.TOP|Graphics.LEFT);
		
		g.setClip( clipX, clipY, clipWidth, clipHeight );
	}
	
	public final void updateState() {
		titleText.update();
		valueText.update();
	}
	
	public final void onFocusLost() {
		titleText.reset();
		valueText.reset();
	}
}
