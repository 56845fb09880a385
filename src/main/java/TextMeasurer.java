import javax.microedition.lcdui.Graphics;

/**
 * Text drawing and measuring on the given graphics; align takes Graphics anchor values.
 */
public interface TextMeasurer {
    int getHeight();

    void drawString(Graphics graphics, String string, int x, int y, int align);

    void drawChars(Graphics graphics, char[] character, int x, int y, int align);

    void drawCharsAt(Graphics graphics, int offset, int length, char[] character, int x, int y, int align);

    int stringWidth(String string);

    int charsWidth(char[] character, int offset, int length);

    int charsWidthAll(char[] character);

    /** Draws with the given system font style: a bitmap font uses it for the glyphs it lacks. */
    void applyStyle(FontRenderer style);
}
