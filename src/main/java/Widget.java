/*
 * Base for drawable items. By default a widget is visible but not selectable, focusable or
 * interactive, ignores keys, has zero preferred width and uses the default font. Subclasses
 * override what they need and must supply paint and getHeight.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Widget {
    protected TextMeasurer style;
    /**
     * Package-visible, and only written by the constructor and setFocused here.
     */
    boolean focused;

    public Widget() {
        focused = false;
        style = Resources.defaultFont;
    }

    public final void setStyle(TextMeasurer style) {
        this.style = style;
    }

    /**
     * Paints at x and y (top left), given the width and the right edge (as the screens pass them).
     */
    public abstract void paint(Graphics g, int x, int y, int width, int right);

    public abstract int getHeight();

    public void onKey(int keyCode) {
    }

    public boolean isKeyHandled(int keyCode) {
        return false;
    }

    public void reset() {
    }

    public int getPreferredWidth() {
        return 0;
    }

    public boolean isSelectable() {
        return false;
    }

    public boolean isFocusable() {
        return false;
    }

    public boolean isInteractive() {
        return false;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isVisible() {
        return true;
    }

    public void update() {
    }
}
