/*
 * Draws the lines kept by WrappedText in one fixed colour, each a row of Resources dimension 42
 * below the last, with only the first shifted by indent; a width of 0 draws nothing. The wordWrap
 * flag, set by setFocused, underlines each line at dimension 51 below its row. Key code -10005
 * passes the option in font to the state listener.
 */
import javax.microedition.lcdui.Graphics;

public final class MultiLineLabel extends WrappedText {
    public boolean wordWrap = false;
    public Option font;

    public MultiLineLabel(String label, WrappedText prev, Option controller, boolean word) {
        super(label, prev, word);
        this.font = controller;
    }

    public final void paint(Graphics g, int x, int y, int width, int height) {
        if (width != 0) {
            String currentLabel = null;
            g.setColor(getTextColor());
            for (int i = 0; i < super.lines.size(); i++) {
                currentLabel = (String) super.lines.elementAt(i);
                // Anchor 20 used below is Graphics.TOP | Graphics.LEFT, so px and the row's y give
                // the text's top-left corner; line i starts at y plus i times dimension 42.
                int px = i == 0 ? x + super.indent : x;
                ((Widget) this).style.drawString(g, currentLabel, px, (i * Resources.getDimension(42)) + y, 20);
                if (this.wordWrap) {
                    int py = (i * Resources.getDimension(42)) + y + Resources.getDimension(51);
                    g.drawLine(px, py, px + ((Widget) this).style.stringWidth(currentLabel), py);
                }
            }
        }
    }

    public final int getTextColor() {
        return 549032;
    }

    /** A label with an option is a link: it takes the focus and select opens the option. */
    public final boolean isSelectable() {
        return this.font != null;
    }

    public final boolean isKeyHandled(int keyCode) {
        if (keyCode == -10005 && this.font != null) {
            AppController.stateListener.onItemSelected(this.font, AppCanvas.currentScreen);
            return true;
        }
        return false;
    }

    /** The focused link is underlined. */
    public final void setFocused(boolean focused) {
        super.setFocused(focused);
        this.wordWrap = focused;
    }
}
