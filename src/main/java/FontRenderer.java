/*
 * Wraps a MIDP Font of one style and draws and measures text with it. The font is set on the
 * Graphics before every draw. The drawing methods also accept a vertical-center anchor by turning
 * it into a top anchor, shifted up by half the font height.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FontRenderer implements TextMeasurer{

	Font font;
	
	public FontRenderer(int style) {
		// Face 0 is FACE_SYSTEM and size 8 is SIZE_SMALL; only the style varies.
		font = Font.getFont(0, style, 8);
	}
	
	public final int getHeight()
	  {
	    return this.font.getHeight();
	  }

	public final void drawString(Graphics graphics, String text, int x,
	int y, int anchor) {
	graphics.setFont(font);
	// Anchor bit 2 (VCENTER) becomes TOP (16), with y raised by half the height. For example, with
	// a 14-pixel font, y 100 becomes 93.
	if((anchor & 2) != 0) {
		y -= font.getHeight() >> 1;
		anchor -= 2;
		anchor |= 16;
	}
	graphics.drawString(text, x, y, anchor);
	}
	public final void drawChars(Graphics graphics, char[] chars, int x,
	    int y, int anchor)
	  {
	    drawCharsAt(graphics, 0, chars.length, chars, x, y, anchor);
	  }
	
	public final void drawCharsAt(Graphics graphics, int offset, int length,
		      char[] chars, int x, int y, int anchor)
		  {
		    graphics.setFont(this.font);
		    // Same anchor conversion as in drawString.
		    if ((anchor & 2) != 0)
		    {
		      y -= (this.font.getHeight() >> 1);
		      anchor -= 2;
		      anchor |= 16;
		    }
		    graphics.drawChars(chars, offset, length, x, y, anchor);
		  }
	
	public final int stringWidth(String str)
	  {
	    return this.font.stringWidth(str);
	  }
	
	 public final int charsWidth(char[] chars, int offset, int length)
	 {
	    return this.font.charsWidth(chars, offset, length);
	 }
	 
	 public final int charsWidthAll(char[] chars)
	 {
	    return charsWidth(chars, 0, chars.length);
	 }

	 /** Takes over the font of the given style. */
	 public final void applyStyle(FontRenderer style)
	 {
	    this.font = style.font;
	 }
	 
}
