/*
 * Tracks a selected row in a vector of items, viewed through a four-row window whose first row is
 * topIndex. Select (-10005) toggles a selecting mode. Only in that mode do -10002 and -10001 move
 * the selection down and up, clamped to the list, and drag the window along. Every key marks the
 * list changed, which getPreferredWidth reports once as -1.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScrollingList extends Widget {
    private Vector items;
    private boolean changed = false;
    private int selectedIndex;
    private int savedIndex;
    private boolean selecting = false;
    private int visibleRows = 4;
    private int topIndex = 0;

    private ScrollingList() {
        this.items = new Vector();
        this.savedIndex = 0;
        this.selectedIndex = 0;
    }

    public final int getHeight() {
        return 0;
    }

    public final void paint(Graphics graphics, int x, int y, int width, int right) {
    }

    public final boolean isSelectable() {
        return true;
    }

    public final boolean isInteractive() {
        return true;
    }

    public final boolean isKeyHandled(int keyCode) {
        boolean result = false;

        switch (keyCode) {
            case -10005:
                // Select toggles selecting: leaving it saves the selection, entering it restores the saved one
                if (this.selecting) {
                    this.savedIndex = this.selectedIndex;
                    this.changed = true;
                    result = true;
                    this.selecting = false;
                    break;
                }

                this.selecting = true;
                result = true;
                this.selectedIndex = this.savedIndex;
                break;
            // Example: with top 0 and selection 3, moving down gives 4, which falls below the
            // window, so top becomes 4 - 4 + 1 = 1. On an empty list the index stays 0.
            case -10002:
                if (this.selecting) {
                    result = true;
                    if (this.selectedIndex < this.items.size() - 1) {
                        this.selectedIndex += 1;
                    }

                    if (this.selectedIndex >= this.topIndex + this.visibleRows) {
                        this.topIndex = this.selectedIndex - this.visibleRows + 1;
                    }
                }
                break;
            case -10001:
                if (this.selecting) {
                    result = true;
                    if (this.selectedIndex > 0) {
                        this.selectedIndex -= 1;
                    }

                    // Moving above the window makes the selected row the window's first row.
                    if (this.selectedIndex < this.topIndex) {
                        this.topIndex = this.selectedIndex;
                    }
                }
                break;
        }

        // Set for every key, including unhandled ones, so the next getPreferredWidth call returns
        // -1.
        this.changed = true;
        return result;
    }

    public final void reset() {
    }

    public final int getPreferredWidth() {
        if (this.changed) {
            this.changed = false;
            return -1;
        } else {
            return 0;
        }
    }
}
