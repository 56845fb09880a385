/*
 * A list row that cannot be focused or selected, drawn as a white band above a dashed black line.
 * Its height is half of dimension 42.
 */
import javax.microedition.lcdui.Graphics;

public class SeparatorItem extends RowPainter implements ListRow {
    public final boolean isSelected() {
        return false;
    }

    public int getItemCount() {
        return Resources.getDimension(42) / 2;
    }

    public final boolean isFocusable() {
        return false;
    }

    public final boolean isValueAccepted(int i) {
        return false;
    }

    public void paint(Graphics g, int left, int top, boolean selected, int itemWidth) {
        g.setColor(16777215);
        // The white band takes half of getItemCount. For example, a dimension 42 of 20 gives a
        // height of 10 and a 5-pixel band, with the dashes drawn just below it.
        g.fillRect(left, top, itemWidth - left, getItemCount() / 2);
        top += getItemCount() / 2;
        // Dashes stop dimension 8 short of the right edge, and the last dash is clipped to that
        // limit.
        int rightLimit = itemWidth - Resources.getDimension(8);
        g.setColor(0);
        // dashed line: 2 pixels drawn, 2 pixels skipped
        while (left < rightLimit) {
            g.drawLine(left, top, Math.min(left + 2, rightLimit), top);
            left += 4;
        }
    }

    public final void updateState() {
    }

    public final boolean isAvailable() {
        return false;
    }

    public final boolean isSelectable() {
        return false;
    }

    public final short getId() {
        return 264;
    }

    public int getPriority() {
        return 12;
    }

    public String getText() {
        return null;
    }
}
