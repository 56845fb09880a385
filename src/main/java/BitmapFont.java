/*
 * Renders text from a bitmap glyph sheet read from a stream. The constructor parses a versioned
 * header, one width byte per character and an encoded image, then works out where each glyph
 * starts in the sheet. Drawing maps each char to a glyph index, takes or builds a copy of the
 * sheet tinted to the Graphics colour, resolves the anchor and blits glyph regions left to right.
 * Characters outside the set are drawn and measured through an optional fallback FontRenderer set
 * by applyStyle.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont implements TextMeasurer
{
    /**
     * Cache of sheet images keyed by RGB colour in IconEntry.id. The constructor seeds it with the
     * untinted sheet under 0, so black text uses the sheet as is. Each other distinct colour adds
     * one tinted copy that is never removed.
     */
    private Vector colorVariants = new Vector();
    private String charSet;
    private byte[] charWidths;
    private int[] charOffsets;
    private byte[] imageData;
    private int charSetLength = 0;
    private int glyphHeight;
    private int version;
    private Image sheet;
    private FontRenderer fallbackFont = null;
    private int baselineOffset = 0;

    public BitmapFont(InputStream in) throws IOException
    {
        DataInputStream data = new DataInputStream(in);

        // check the magic header
        if (!"OFF".equals(data.readUTF()))
            throw new IOException();

        // ok, read the version and take the appropriate action
        version = data.readInt();
        switch (version) {
            case 1:     // char set, width map and image
                charSet = data.readUTF();
                charSetLength = charSet.length();
                charWidths = new byte[charSetLength];
                data.readFully(charWidths);

                int imageLen = data.readInt();
                imageData = new byte[imageLen];
                data.readFully(imageData);

                // compute each glyph's x offset in the sheet (one pixel gap between glyphs)
                charOffsets = new int[charWidths.length];
                charOffsets[0] = 0;
                for (int i = 1; i < charWidths.length; i++) {
                    // Each glyph starts one pixel after the end of the previous one: widths {3, 5,
                    // 2} give offsets {0, 4, 10}.
                    charOffsets[i] = charOffsets[i - 1] + charWidths[i - 1] + 1;
                }

                // All glyphs sit in one row, so the whole sheet height becomes the glyph height
                // below.
                sheet = Image.createImage(imageData, 0, imageData.length);
                colorVariants.addElement(new IconEntry(0, sheet));

                // determine height as well
                glyphHeight = sheet.getHeight();

                break;
            default:    // unknown version
                throw new IOException();
        }
    }

    /**
     * Once a fallback is set, the line height is the fallback's, and bitmap glyphs are centred
     * within it.
     */
    public final int getHeight() {
        if (fallbackFont == null) {
            return glyphHeight;
        } else {
            return fallbackFont.font.getHeight();
        }
    }

    private int indexOfChar(char c)
    {
        int index = 0;

        // printable ASCII maps directly, anything else is looked up in the char set
        if (c >= ' ' && c <= '}') {
            // Chars from space to '}' map straight to c - ' ', which needs the char set to begin
            // with those characters in that order; 'A' gives index 33.
            index = (c - ' ');
        } else {
            // Yields -1 for a char not in the set, which callers route to the fallback.
            index = charSet.indexOf(String.valueOf(c));
        }

        return index;
    }

    public final void drawString(Graphics g, String str, int x, int y, int anchor)
    {
        drawChars(g, str.toCharArray(), x, y, anchor);
    }

    public final void drawChars(Graphics g, char[] value, int x, int y, int anchor)
    {
        drawCharsAt(g, 0, value.length, value, x, y, anchor);
    }

    public final void drawCharsAt(Graphics g, int offset, int len, char[] value, int x, int y, int anchor)
    {
        // Right edge of the clip; the first bitmap glyph starting beyond it ends the whole call.
        int key = g.getClipX() + g.getClipWidth();

        // find the appropriate image color set
        Image substitue = null;
        int color = g.getColor();
      lookup:
        for (int i = 0, max = colorVariants.size(); i < max; i++) {
            IconEntry icon = (IconEntry)colorVariants.elementAt(i);
            // match color
            if (color == icon.id) {
                substitue = ((IconEntry)colorVariants.elementAt(i)).icon;
                break lookup;
            }
        }
        if (substitue == null) {
        	// no such image, so create one
        	int argb = g.getColor();
        	
        	// keep the sheet's alpha and replace the RGB with the current color
        	int[] argbData = new int[this.sheet.getWidth() * this.sheet.getHeight()];
            sheet.getRGB(argbData, 0, this.sheet.getWidth(), 0, 0, this.sheet.getWidth(), this.sheet.getHeight());
            for (int i = 0; i < argbData.length; i++) {
                // getColor has no alpha bits, so adding it to the masked alpha tints the pixel:
                // 0x80FFFFFF drawn in red 0xFF0000 becomes 0x80FF0000, while transparent pixels
                // stay transparent.
                argbData[i] = (argbData[i] & 0xff000000) + argb;
            }

            IconEntry ie = new IconEntry(argb, Image.createRGBImage(argbData, this.sheet.getWidth(), this.sheet.getHeight(), true));
            colorVariants.addElement(ie);
            substitue = ie.icon;
        }

        
        // resolve anchor points if needed
        if ((anchor & Graphics.RIGHT) != 0) {
            // A right anchor shifts x by the full width, HCENTER by half: a 21-pixel string moves
            // 10 pixels.
            x -= charsWidth(value, offset, len);
        } else if ((anchor & Graphics.HCENTER) != 0) {
            x -= (charsWidth(value, offset, len) >> 1);
        }
        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= glyphHeight;
        } else if ((anchor & Graphics.VCENTER) != 0) {
            y -= (glyphHeight >> 1);
        }

        int idx;
        for (int i = offset, max = offset + len; i < max; i++) {
            // find the coordinates for the character in the sub image
            idx = indexOfChar(value[i]);
            if (idx == -1) {
                // we haven't defined this character, go down the fallback
                if (fallbackFont != null) {
                    char[] single = new char[] { value[i] };
                    // Each missing char is drawn alone at the pen position, without the baseline
                    // offset or the clip check applied to bitmap glyphs.
                    fallbackFont.drawChars(g, single, x, y, Graphics.LEFT|Graphics.TOP);
                    x += fallbackFont.charsWidthAll(single);
                }
            } else {
                if (x > key) return; // stop once past the right edge of the clip
                g.drawRegion(substitue, charOffsets[idx], 0, charWidths[idx], glyphHeight, 0, x, y+baselineOffset, Graphics.TOP|Graphics.LEFT);
                // The pen advances by the glyph width only, so the sheet's gap columns are never
                // drawn.
                x += charWidths[idx];
            }
        }
    }

    public final int stringWidth(String str)
    {
        return charsWidthAll(str.toCharArray());
    }

    public final int charsWidthAll(char[] value)
    {
        return charsWidth(value, 0, value.length);
    }

    public final int charsWidth(char[] value, int offset, int len)
    {
        int width = 0;
        int idx;
        for (int i = offset, max = offset + len; i < max; i++) {
            idx = indexOfChar(value[i]);
            // Unknown chars count the fallback's width, or 0 without a fallback, matching how
            // drawCharsAt advances the pen.
            width += (idx != -1) ? charWidths[idx] : (fallbackFont == null ? 0 : fallbackFont.charsWidthAll(new char[] { value[i] }));
        }

        return width;
    }

    public final void applyStyle(FontRenderer font)
    {
        this.fallbackFont = font;
        // Centres bitmap glyphs in the fallback's line: heights 16 and 12 give an offset of 2
        // pixels. The offset is recomputed only when a font is given.
        if (font != null) baselineOffset = (font.font.getHeight() - this.glyphHeight) / 2;
    }
}
