import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Abstract base class for list-based views.
 *
 * Provides the core infrastructure for presenting a scrollable collection of items:
 *   - Managing a cache of {@link ModelRef} cells backed by {@link ListRow} data
 *   - Tracking focus within the list and scrolling so the focused item stays visible
 *   - Rendering items sequentially from the first visible item, with an optional header row
 *   - Handling navigation keys (up/down) for traversal, and soft/nav keys via the base view
 *   - Driving the arrow animation frames via {@link #updateAnimation()}
 *
 * Concrete subclasses implement {@link #getItem(int)} to supply the backing data source.
 */
public abstract class CellListScreen extends Screen {
    /** The skin's metrics and images under the names this class reads them by. */
    private static final class ResourceManager {
        static int getMetric(int index) {
            return Resources.getMetric(index);
        }

        static Image getIcon(short id) {
            return Resources.getImage(id);
        }

        static int getMetricWidth(short id) {
            return Resources.getImageWidth(id);
        }

        static int getMetricHeight(short id) {
            return Resources.getImageHeight(id);
        }
    }

    /**
     * Cache mapping each {@link ListRow} to its {@link ModelRef} cell.
     * Entries are populated lazily by {@link #getCell(int)} and cleared by {@link #clearCells()}.
     */
    public Hashtable entries;

    /** Index of the currently focused item in the view's item collection. Defaults to 0. */
    public int focusIndex = 0;
    /** Cell of the currently focused item. */
    private ModelRef focusCell;
    /** Index of the first item rendered in the viewport, used for vertical scroll positioning. */
    private int scrollStart;
    /** Option opened on the select key when the focused cell has no item of its own. */
    private Option selectedItem;
    /** Optional header row drawn among the list items. Null when the view has no header. */
    private HeaderItem header;
    /** Pixel height of all items plus the header. Updated by {@link #setItemCountAndFocus(int, int)}. */
    private int contentHeight;
    /** Maximum visible height available for the scrollable content region in pixels. */
    private int viewHeight;
    /** Resource ID of the icon drawn for the focused item. */
    private short iconId = 264;
    /** Total number of items, set by {@link #setItemCountAndFocus(int, int)}. */
    private int itemCount = 0;
    /** True until {@link #setHidden(boolean)} hides the view; together with {@link #focused} it decides {@link #isActive()}. */
    private boolean showing = true;
    /** When true, the view counts as active even if hidden. */
    public boolean focused = false;
    /** Options attached for the focused cell; they are removed again when focus moves. */
    private Vector pendingItems;
    /** Frame counter driving the arrow animation (0-12 cycle). */
    private int animFrame = -3;
    /** Horizontal screen center in pixels, used for arrow positioning. */
    private int centerX;
    /** Vertical screen center in pixels, used for arrow positioning. */
    private int centerY;
    /** Set once the focused cell's items have been attached by {@link #layoutSubItems()}. */
    private boolean layoutDirty = false;
    /** True when the header is drawn after the first item and the label is shown; set by {@link #setHeader}. */
    public boolean headerAbove;
    /** One-time guard for lazy arrow offset calculation. */
    private static boolean arrowsInitialized = false;
    /** Horizontal offset for the outer arrows (derived from the width of icon 564). */
    private static int arrowSpacingX;
    /** Vertical offset for the outer arrows (derived from the height of icon 564). */
    private static int arrowSpacingY;
    /** Vertical offset for the middle arrows. */
    private static int arrowOffsetY;
    /** Half-width offset for the middle arrows. */
    private static int arrowOffsetX;
    /** True once a progress item (type 13) has been cached; enables per-frame progress checks. */
    private boolean hasCheckItems = false;
    /** Index of the first selectable item, cached until the items change. */
    private int firstSelectableIndex = -1;

    public CellListScreen() {
        this(3);
    }

    public CellListScreen(int version) {
        super();
        // Only the value 3 is accepted; the no-argument constructor passes it, so any other value
        // fails construction with IllegalStateException.
        if (version != 3) {
            throw new IllegalStateException();
        }
        this.entries = new Hashtable();
        this.scrollStart = 0;
        this.contentHeight = 0;
        // The view height comes from skin metric 34; relayout reads it again.
        this.viewHeight = ResourceManager.getMetric(34);
        this.showing = true;
        // The scroll bar is told the visible height before any content total is known, so it can
        // compare both once setItemCountAndFocus supplies the total.
        this.scrollBar.setVisible(this.viewHeight);
        this.pendingItems = new Vector();
        // The arrow animation is centred on half of metrics 0 and 1, the screen width and height
        // used for the full clip in paint.
        this.centerX = ResourceManager.getMetric(0) / 2;
        this.centerY = ResourceManager.getMetric(1) / 2;
        this.animFrame = -3;
    }

    /**
     * Counts how many items, starting at scrollStart, fit completely into the view height,
     * including the header row where it is drawn.
     */
    private int countFittingItems() {
        // For example, with a view height of 100, a 15-pixel header and 30-pixel rows, 15 + 30 +
        // 30 is 75 and a third row would make 105, so the result is 2.
        int height = 0;
        int count = 0;
        ModelRef cell;
        // The loop stops at the first missing cell, so a gap in the data source ends the count
        // early even when itemCount is larger.
        for (; this.scrollStart + count < this.itemCount && (cell = this.getCell(this.scrollStart + count)) != null; count++) {
            // The header sits before item 0 normally, or after item 0 when headerAbove is set, so
            // its height is charged to whichever row it precedes.
            if ((this.scrollStart + count == 0 && !this.headerAbove && this.header != null) ||
                (this.scrollStart + count == 1 && this.headerAbove && this.header != null)) {
                height += this.header.getHeight();
            }
            // An item counts only if it fits entirely; a partly visible last row is excluded, and
            // the count may be 0 when the first item is taller than the view.
            if (height + cell.handle.getItemCount() > this.viewHeight) {
                break;
            }
            height += cell.handle.getItemCount();
        }
        return count;
    }

    /**
     * Provides the backing data source for the item at the given index.
     *
     * @param index Zero-based item position in the collection.
     * @return The {@link ListRow} at that index, or null if out of range.
     */
    public abstract ListRow getItem(int index);

    public final String getLabel() {
        // The inherited label is shown only when the header is drawn after the first item.
        return headerAbove ? super.getLabel() : null;
    }

    /**
     * Paints the focus icon, the arrow animation (while active), every visible item cell
     * and the scroll arrows, depending on the dirty bits in flags.
     * Items are rendered sequentially from scrollStart, offset downward by accumulated heights.
     *
     * Rows whose bit (1 << rowInView) is not set in flags are skipped.
     * The focused cell receives a selection highlight; all others render in their default state.
     *
     * @param graphics Graphics context to render into.
     */
    public final void paint(Graphics graphics) {
        super.paint(graphics);

        // Bit 29 repaints the focus icon area; the white fill is twice the icon width wide and
        // starts one icon width left of the anchor, so the icon is centred on it.
        if ((this.flags & 0x20000000) != 0) {
            Graphics canvas = graphics;
            CellListScreen self = this;

            canvas.setColor(0x00ffffff);
            canvas.fillRect(ResourceManager.getMetric(22) - ResourceManager.getMetricWidth((short) 264),
                           ResourceManager.getMetric(23),
                           ResourceManager.getMetricWidth((short) 264) << 1,
                           ResourceManager.getMetricHeight((short) 264));

            // The loading icon takes precedence over the active icon, which takes precedence over
            // the focused item's icon. Anchor 17 is TOP | HCENTER, so the icon is centred on
            // metric 22.
            if (Screen.loading) {
                canvas.drawImage(ResourceManager.getIcon((short) 540),
                                ResourceManager.getMetric(22),
                                ResourceManager.getMetric(23),
                                17);
            } else if (self.isActive()) {
                // The active icon is drawn 2 pixels left of the other two.
                canvas.drawImage(ResourceManager.getIcon((short) 526),
                                ResourceManager.getMetric(22) - 2,
                                ResourceManager.getMetric(23),
                                17);
            } else {
                canvas.drawImage(ResourceManager.getIcon(self.iconId),
                                ResourceManager.getMetric(22),
                                ResourceManager.getMetric(23),
                                17);
            }
        }

        // Bit 26 repaints the arrow animation, and only while the view is active;
        // computeRepaintFlags sets this bit every frame while active.
        if ((this.flags & 0x4000000) != 0 && this.isActive()) {
            int cx = this.centerX;
            int cy = this.centerY;
            int frame = this.animFrame;
            int y = cy;
            int x = cx;
            Graphics canvas = graphics;

            // Offsets depend on icon 564, which may not be loaded when the class is created, so
            // they are computed on first paint and shared by all instances through static fields.
            if (!arrowsInitialized) {
                // For example, a 10x8 icon gives spacings of 25 and 6 and offsets of 8 and 5.
                arrowSpacingX = 5 * ResourceManager.getMetricWidth((short) 564) / 2;
                arrowSpacingY = 3 * ResourceManager.getMetricHeight((short) 564) / 4;
                arrowOffsetY = 1 * ResourceManager.getMetricHeight((short) 564);
                arrowOffsetX = 1 * ResourceManager.getMetricWidth((short) 564) / 2;
                arrowsInitialized = true;
            }

            // Cases fall through on purpose: frame n draws arrows n down to 1, so arrows build up
            // one per frame until frame 6 shows all six. Frames 0 and the initial -3 draw nothing.
            switch (frame) {
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    // Anchors: 20 is TOP | LEFT, 24 is TOP | RIGHT, 36 is BOTTOM | LEFT and 40 is
                    // BOTTOM | RIGHT. Arrows above the centre hang from their top edge, and those
                    // below stand on their bottom edge.
                    canvas.drawImage(ResourceManager.getIcon((short) 565), x - arrowSpacingX, y + arrowSpacingY, 36);
                case 5:
                    canvas.drawImage(ResourceManager.getIcon((short) 564), x - arrowOffsetX, y + arrowOffsetY, 36);
                case 4:
                    canvas.drawImage(ResourceManager.getIcon((short) 563), x + arrowSpacingX, y + arrowSpacingY, 40);
                case 3:
                    canvas.drawImage(ResourceManager.getIcon((short) 565), x + arrowSpacingX, y - arrowSpacingY, 24);
                case 2:
                    canvas.drawImage(ResourceManager.getIcon((short) 564), x - arrowOffsetX, y - arrowOffsetY, 20);
                case 1:
                    canvas.drawImage(ResourceManager.getIcon((short) 563), x - arrowSpacingX, y - arrowSpacingY, 20);
                    break;
                default:
                    break;
            }

            // Second pass, with its own fall-through, draws a highlight layer over the base
            // arrows; frame 7 lights only the first arrow, frames 8 to 12 light two to six arrows.
            switch (frame) {
                case 7:
                    canvas.drawImage(ResourceManager.getIcon((short) 566), x - arrowSpacingX, y - arrowSpacingY, 20);
                    break;
                case 12:
                    canvas.drawImage(ResourceManager.getIcon((short) 568), x - arrowSpacingX, y + arrowSpacingY, 36);
                case 11:
                    canvas.drawImage(ResourceManager.getIcon((short) 567), x - arrowOffsetX, y + arrowOffsetY, 36);
                case 10:
                    canvas.drawImage(ResourceManager.getIcon((short) 566), x + arrowSpacingX, y + arrowSpacingY, 40);
                case 9:
                    canvas.drawImage(ResourceManager.getIcon((short) 568), x + arrowSpacingX, y - arrowSpacingY, 24);
                case 8:
                    canvas.drawImage(ResourceManager.getIcon((short) 567), x - arrowOffsetX, y - arrowOffsetY, 20);
                    canvas.drawImage(ResourceManager.getIcon((short) 566), x - arrowSpacingX, y - arrowSpacingY, 20);
                    break;
                default:
                    break;
            }
        }

        Graphics canvas = graphics;
        CellListScreen self = this;

        int top = ResourceManager.getMetric(7);
        // Rows start at metric 13 in the alternate layout, else at metric 6.
        int y = self.altLayout ? ResourceManager.getMetric(13) : ResourceManager.getMetric(6);

        int offset = 0;
        int index = 0;
        boolean selected = false;

        int width = ResourceManager.getMetric(0);
        // Rows are narrowed by the thumb width so items are not painted beneath the scroll bar.
        if (((Screen) self).scrollBar.isScrollable()) {
            width -= ((Screen) self).scrollBar.getThumbWidth();
        }

        // The clip confines rows to the list area; a row that crosses the bottom edge is cut off
        // instead of drawn over what lies below.
        canvas.setClip(1, y, ResourceManager.getMetric(0), self.viewHeight);

        // The low 20 bits all set means a full list repaint; only then are the background and the
        // header redrawn, while partial repaints draw just the flagged rows.
        if ((self.flags & 0x000fffff) == 0x000fffff) {
            canvas.setColor(0x00ffffff);
            canvas.fillRect(1, y, width - 1, self.viewHeight);
        }

        while (self.scrollStart + index < self.itemCount) {
            ModelRef cell = self.getCell(self.scrollStart + index);
            if (cell == null) {
                break;
            }

            // Same header placement as in countFittingItems and setFocusIndex. All three must
            // agree, or scrolling and drawing drift apart.
            if (self.scrollStart + index == 0 && !self.headerAbove && self.header != null) {
                if ((self.flags & 0x000fffff) == 0x000fffff) {
                    self.header.paint(canvas, top, y + offset, false, width);
                }
                offset += self.header.getHeight();
            }

            // A focusIndex of -1 highlights no row.
            selected = (self.focusIndex != -1) && (self.scrollStart + index == self.focusIndex);

            // Row bits count from scrollStart, not from item 0, so bit 0 is the first visible row;
            // only 20 rows can be flagged this way.
            if ((self.flags & (1 << index)) != 0) {
                cell.handle.paint(canvas, top, y + offset, selected, width);
            }

            offset += cell.handle.getItemCount();
            index++;

            // index has already been incremented, so this test is true right after item 0 is
            // drawn, which places the header below the first item.
            if (self.scrollStart + index == 1 && self.headerAbove && self.header != null) {
                if ((self.flags & 0x000fffff) == 0x000fffff) {
                    self.header.paint(canvas, top, y + offset, false, width);
                }
                offset += self.header.getHeight();
            }

            // Drawing continues until the offset passes the view height, so one partly visible row
            // is drawn and then clipped.
            if (offset > self.viewHeight) {
                break;
            }
        }

        // The clip is reset to the full screen so the scroll arrows below and later painting are
        // not cut to the list area.
        canvas.setClip(0, 0, ResourceManager.getMetric(0), ResourceManager.getMetric(1));

        // Bit 30 repaints the scroll arrows.
        if ((this.flags & 0x40000000) != 0) {
            if (this.upVisible) {
                super.paintArrow(graphics, true);
            }
            if (this.downVisible) {
                super.paintArrow(graphics, false);
            }
        }
    }

    /**
     * Scans the item collection for the next selectable item in the given direction
     * and focuses it.
     *
     * Wrapping rules:
     *   - Moving up past index 0 wraps to the last item, unless the up key is held;
     *     then the held flag is cleared and the focus stays at index 0.
     *   - Moving down past the last item wraps to index 0, unless the down key is held;
     *     then the held flag is cleared and the focus stays at the last item.
     *   - While scanning, a held key at a boundary jumps back to the current focus index.
     *
     * @param direction -1 for upward, +1 for downward.
     */
    protected final void moveFocus(int direction) {
        int index = this.focusIndex + direction;

        // A held up key does not wrap from the top: the hold ends and the focus stays at 0, so
        // holding the key does not jump to the bottom.
        if (index < 0) {
            if (!super.upHeld) {
                index = this.itemCount - 1;
            } else {
                super.upHeld = false;
                index = 0;
            }
        } else if (index >= this.itemCount) {
            if (super.downHeld) {
                super.downHeld = false;
                index = this.itemCount - 1;
            } else {
                index = 0;
            }
        }

        int start = index;

        // The search skips non-selectable cells. It ends when it returns to its start, so a list
        // with no selectable cell does not loop forever. A null cell here would throw.
        while (!this.getCell(index).handle.isSelected()) {
            index += direction;

            if (index < 0) {
                if (super.upHeld) {
                    // With the key held, a boundary sends the search back to the current focus, so
                    // the focus does not wrap during a hold.
                    index = focusIndex;
                } else {
                    index = this.itemCount - 1;
                }
            } else if (index >= this.itemCount) {
                if (super.downHeld) {
                    index = focusIndex;
                } else {
                    index = 0;
                }
            }

            if (start == index) {
                break;
            }
        }

        this.setFocusIndex(index);
        // 0x220fffff asks for the focus icon, the arrow area and every row to be repainted, since
        // both the old and the new focused rows change.
        requestRepaint(0x220fffff);
    }

    /**
     * Clears the held state for both up and down navigation keys,
     * resets the selectable-item cache, and delegates to the base class.
     */
    protected final void resetState(boolean wasNormal) {
        super.upHeld = false;
        super.downHeld = false;
        // The cached first selectable index is dropped because item selectability may differ once
        // the state is reset.
        this.firstSelectableIndex = -1;
        super.resetState(wasNormal);
    }

    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);

        // When all content fits, any leftover scroll offset would leave a gap at the top, so the
        // list is scrolled back to the start.
        if (visible && !super.scrollBar.isScrollable()) {
            scrollStart = 0;
            super.scrollBar.setPosition(0);
        }
    }

    /**
     * Processes a key press through the priority chain:
     *   1. Soft keys, navigation keys and other keys of the base view.
     *   2. The key is dispatched, then, if the focused cell does not accept it:
     *      select (-10005) opens the focused cell's item or the selected option,
     *      down (-10002) and up (-10001) move the focus and mark the key as held.
     *
     * @param key Key identifier as defined in the platform input constants.
     */
    public void handleKey(int key) {
        // armKey runs first, for every key.
        armKey(key);
        if (!handleSoftKey(key) && !handleNavKey(key) && !handleOtherKey(key)) {
            // dispatchKey sees every key the base handlers left before the focused cell is asked.
            dispatchKey(key);

            // The key is handled here only when a cell is focused and that cell rejects it; with
            // no focused cell nothing below runs.
            boolean forwarded = this.focusCell != null && !this.focusCell.handle.isValueAccepted(key);

            if (forwarded) {
                switch (key) {
                    case -10005:
                        // The focused cell's own option takes precedence over selectedItem.
                        if (this.focusCell != null && this.focusCell.getOption() != null) {
                            dispatch(this.focusCell.getOption(), this);
                        } else if (this.selectedItem != null) {
                            dispatch(this.selectedItem, this);
                        }
                        break;

                    case -10001:
                        this.moveFocus(-1);
                        // upTime is set only at the first press of a hold, so repeated presses
                        // keep the start time of the hold.
                        if (!super.upHeld) {
                            super.upHeld = true;
                            super.upTime = System.currentTimeMillis();
                        }
                        break;

                    case -10002:
                        this.moveFocus(1);
                        if (!super.downHeld) {
                            super.downHeld = true;
                            super.downTime = System.currentTimeMillis();
                        }
                        break;

                    case -10004:
                        break;
                }
            }
        }
    }

    /**
     * Advances the arrow animation by one frame while active and steps the focused cell's state.
     */
    public void updateAnimation() {
        super.updateAnimation();

        if (this.isActive()) {
            // Frames run from 1 to 12 and then 0, and restart after that; the starting value of -3
            // gives three blank frames before the first arrow.
            this.animFrame++;
            if (this.animFrame > 12) {
                this.animFrame = 0;
            }
        }

        if (this.focusCell != null) {
            // The focused cell steps its state every frame, even while the view is not active.
            this.focusCell.handle.updateState();
        }
    }

    /**
     * Computes a bitmask indicating which parts of the view need repainting:
     *   - The row bit of the focused cell plus bit 30, when that cell needs a repaint.
     *   - 0x400fffff when the header needs a repaint.
     *   - Bit 26 while the view is active (arrow animation).
     *   - The row bits of visible progress items whose progress changed.
     *
     * @return Combined bitmask of dirty flags.
     */
    public int computeRepaintFlags() {
        int flagsOut = 0;

        if (this.focusCell != null) {
            ModelRef cell = this.focusCell;
            if (cell.handle.isFocusable()) {
                // The bit is relative to scrollStart. If the focused item is above the view the
                // shift count is negative, and Java keeps only its low 5 bits, which can set an
                // unrelated row bit.
                flagsOut = 1 << (this.focusIndex - this.scrollStart) | 0x40000000;
            }
        }

        if (this.header != null && this.header.isFocusable()) {
            // A header that needs repainting forces a full repaint of all rows and the scroll
            // arrows, since the header shifts every row below it.
            flagsOut |= 0x400fffff;
        }

        if (this.isActive()) {
            flagsOut |= 0x04000000;
        }

        // Progress items are polled only after one has been cached, so lists without them skip
        // this scan on every frame.
        if (this.hasCheckItems) {
            // Only fully visible rows are polled; a partly visible last row is not.
            int fit = countFittingItems();
            int last = this.scrollStart + fit;
            int end = Math.min(last, this.itemCount);

            for (int i = this.scrollStart; i < end; i++) {
                ModelRef cell = this.getCell(i);
                if (cell != null && cell.handle != null && cell.handle instanceof ProgressBarItem) {
                    ProgressBarItem bar = (ProgressBarItem) cell.handle;
                    // updateProgress is called only for bars with a task, and each call is
                    // expected to report whether the progress changed.
                    if (bar.task != null && bar.updateProgress()) {
                        // For example, a changed bar at index 7 with scrollStart 5 sets bit 2 and
                        // bit 30.
                        flagsOut |= 1 << (i - this.scrollStart) | 0x40000000;
                    }
                }
            }
        }

        return flagsOut;
    }

    /**
     * Re-reads the focused item's icon ID and caches it for use in {@link #paint}.
     * Items that are {@link ListRow} provide their own icon ID; all others fall back
     * to the default icon (ID 264).
     */
    public final void updateIconId() {
        if (this.focusCell != null) {
            // The icon is reset first so a focused item that is not a ListRow does not keep
            // the previous item's icon.
            this.iconId = 264;
            if (this.focusCell.getOption() != null && this.focusCell.getOption() instanceof ListRow) {
                this.iconId = ((ListRow) this.focusCell.getOption()).getId();
            }
        }
    }

    /**
     * Sets the focused item index and recalculates the scroll position. Traverses forward
     * from the specified index to the next selectable item, wrapping at the end.
     * The previously focused cell is notified that it lost focus.
     * Options attached for the previous cell are removed and the options of the newly
     * focused cell are attached.
     * The scroll position is then adjusted so the focused item is fully visible.
     * When the focused item is the first selectable one, the list scrolls to the top.
     *
     * @param index The item index to focus; ignored if out of range.
     */
    public final synchronized void setFocusIndex(int index) {
        if (index >= 0 && index < this.itemCount) {
            int start = index;

            // The search moves forward and wraps at the end; if nothing is selectable it stops
            // back at the requested index and focuses that index anyway.
            do {
                ModelRef cell = this.getCell(index);
                if (cell.handle.isSelected()) {
                    break;
                }
                ++index;
                if (index >= this.itemCount) {
                    index = 0;
                }
            } while (start != index);

            if (this.focusCell != null && this.focusCell.handle != null) {
                // The old cell is notified before focusCell is replaced, so it can drop its
                // focused state.
                this.focusCell.handle.onFocusLost();
            }

            this.focusIndex = index;
            // The cell is fetched again for the index the search settled on.
            this.focusCell = this.getCell(this.focusIndex);
            this.updateIconId();

            int size = this.pendingItems.size();
            Option opt = null;
            int i = 0;
            // Options attached for the previous cell are detached first, so options from two cells
            // never stay attached together.
            while (i < size) {
                opt = (Option) this.pendingItems.elementAt(i);
                if (opt != null) {
                    this.onItemRemoved(opt);
                }
                ++i;
            }

            this.pendingItems.removeAllElements();
            // Clearing this flag lets layoutSubItems attach the new cell's items once.
            this.layoutDirty = false;

            CellListScreen self = this;
            Option[] subItems = null;
            if (self.focusCell != null) {
                // Sub-items are attached here and items in layoutSubItems. Both end up in
                // pendingItems and are detached together on the next focus change.
                subItems = self.focusCell.holder != null ? self.focusCell.holder.getSubItems() : null;
            }

            if (subItems != null) {
                for (int i2 = 0; i2 < subItems.length; i2++) {
                    if (subItems[i2] != null && subItems[i2].hasItems()) {
                        self.pendingItems.addElement(subItems[i2]);
                        // The position passed is the index within the sub-item array.
                        self.attachOption(subItems[i2], i2);
                    }
                }
            }

            // Setting 85 chooses which option list counts. The layout runs now only if that list
            // has at most one entry or its arrow is showing; otherwise it waits for
            // invalidateLayout.
            if ((Settings.getFlag((short) 85) && (self.itemsPrimary.size() <= 1 || self.upVisible))
                ||
                (!Settings.getFlag((short) 85) && (self.altItems.size() <= 1 || self.downVisible))) {
                self.layoutSubItems();
            }

            int offset = 0;
            int itemIndex = this.focusIndex;
            int pixelOffset = 0;

            if (self.firstSelectableIndex == -1) {
                // Computed once per change of the items. clearCells, removeItem, resetState and
                // setItemCountAndFocus set it back to -1.
                for (int i3 = 0; i3 < self.itemCount; i3++) {
                    ModelRef cell = self.getCell(i3);
                    if (cell != null && cell.handle != null && cell.handle.isSelected()) {
                        self.firstSelectableIndex = i3;
                        break;
                    }
                }
            }

            // When focus is on the first selectable item the view scrolls to item 0, so
            // non-selectable rows and the header above it become visible.
            boolean atTop = itemIndex == self.firstSelectableIndex;

            if (atTop) {
                itemIndex = 0;
            }

            // Scrolls up one item at a time until the target is the first visible row; offset
            // gathers the pixels scrolled, to move the scroll bar by the same amount.
            while (itemIndex < this.scrollStart) {
                if ((this.scrollStart == 0 && !this.headerAbove && this.header != null) ||
                    (this.scrollStart == 1 && this.headerAbove && this.header != null)) {
                    // When the header is crossed its height is recorded in pixelOffset, so the
                    // scroll bar also accounts for the header.
                    pixelOffset = 0 - this.header.getHeight();
                }
                --this.scrollStart;
                // offset grows negative while scrolling up; for example, two 20-pixel rows give
                // -40.
                offset -= this.getItemHeight(this.scrollStart);
                // 0x200fffff repaints every row and the focus icon area.
                this.requestRepaint(0x200fffff);
            }

            // Scrolls down until the target row lies within the rows that fit completely;
            // countFittingItems is recomputed each time because it depends on scrollStart.
            while (itemIndex >= this.scrollStart + this.countFittingItems()) {
                if ((this.scrollStart == 0 && !this.headerAbove && this.header != null) ||
                    (this.scrollStart == 1 && this.headerAbove && this.header != null)) {
                    pixelOffset = this.header.getHeight();
                }
                offset += this.getItemHeight(this.scrollStart);
                ++this.scrollStart;
                this.requestRepaint(0x200fffff);
            }

            if (itemIndex > 0) {
                ModelRef cell = this.getCell(itemIndex - 1);
                // A non-selectable row just above the focus, such as a heading, is scrolled into
                // view too, so it stays visible with the item it labels.
                if (!cell.handle.isSelected() && (itemIndex - 1 != this.scrollStart + this.countFittingItems())) {
                    if ((this.scrollStart == 0 && !this.headerAbove && this.header != null) ||
                        (this.scrollStart == 1 && this.headerAbove && this.header != null)) {
                        pixelOffset = 0 - this.header.getHeight();
                    }

                    if (itemIndex - 1 < this.scrollStart) {
                        // Only one step up is taken, for the single row just above the focus.
                        --this.scrollStart;
                        offset -= this.getItemHeight(this.scrollStart);
                    }

                    // Reaching row 0 while the up key is held ends the hold, as moveFocus does at
                    // the top boundary.
                    if (itemIndex - 1 == 0 && super.upHeld) {
                        super.upHeld = false;
                    }
                }
            }

            if (itemIndex == 0) {
                // At item 0 the scroll bar is reset to 0 instead of moved by a relative amount,
                // which avoids rounding drift building up.
                super.scrollBar.setPosition(0);
            } else {
                int delta = offset + pixelOffset;
                // Example: scrolling down past two 20-pixel items and a 15-pixel header gives
                // delta 55, so the scroll bar position grows by 55.
                super.scrollBar.setPosition(super.scrollBar.position + delta);
            }

            if (itemIndex == 0 || offset + pixelOffset != 0) {
                // Bit 25 is requested after any scroll movement and on reaching item 0.
                this.requestRepaint(0x2000000);
            }
        } else if (this.itemCount == 0 && this.focusCell != null) {
            // With an empty list the focus goes back to 0 and the old cell is dropped. Other
            // out-of-range indexes change nothing.
            this.focusIndex = 0;
            this.focusCell = null;
        }
    }

    /**
     * Attaches the focused cell's items unless that has already happened since the last focus change.
     */
    protected final void invalidateLayout() {
        layoutSubItems();
    }

    /**
     * Attaches the items of the currently focused cell and applies the primary or alt item
     * list, depending on setting flag 85. Does nothing if this already happened since the
     * last focus change.
     */
    private void layoutSubItems() {
        if (!this.layoutDirty) {
            // Set first, so that each focus change attaches the cell's items at most once.
            this.layoutDirty = true;

            Option[] subItems = null;
            if (this.focusCell != null) {
                subItems = this.focusCell.holder != null ? this.focusCell.holder.getItems() : null;
            }

            if (subItems != null) {
                for (int i = 0; i < subItems.length; i++) {
                    if (subItems[i] != null && subItems[i].hasItems()) {
                        this.pendingItems.addElement(subItems[i]);
                        this.attachOption(subItems[i], i, false);
                    }
                }
                // Options are installed only when the cell supplied an item array, even if none of
                // its entries had items.
                this.setOptions(Settings.getFlag((short) 85) ? this.itemsPrimary : this.altItems);
            }
        }
    }

    /** Puts a header row of its own at the top, which a later setHeader fills in. */
    public final void addItem(HeaderItem item) {
        this.header = item;
    }

    /**
     * Installs or updates the view header from a HeaderSource.
     * If the source is an {@link ProfileNode}, creates an {@link ImageTextItem} that also carries
     * the page position and page count plus settings 204 and 205. Otherwise creates a plain
     * {@link HeaderItem}.
     *
     * If a header already exists, its image, title, subtitle and count are updated in place,
     * and page position and count too where both sides support them.
     *
     * When the source is expandable, its second title is set as text and the header is
     * marked as drawn after the first item.
     *
     * @param source The HeaderSource providing header data, or null to remove the header.
     */
    public void setHeader(HeaderSource source) {
        if (source != null) {
            if (this.header == null) {
                HeaderItem created;
                // Only list sources get the page-aware header; the page position comes from the
                // list's current item.
                if (source instanceof ProfileNode) {
                    Image image = source.getImage();
                    String title = source.getTitle();
                    String subtitle = source.getSubtitle();
                    int count = source.getCount();
                    boolean selectable = source.isSelectable();
                    ProfileNode list = (ProfileNode) source;
                    created = new ImageTextItem(image,
                                                title,
                                                subtitle,
                                                count,
                                                selectable,
                                                list.item.getPosition(),
                                                ((ProfileNode) source).getPageCount(),
                                                Settings.getInt((short) 204),
                                                Settings.getInt((short) 205));
                } else {
                    created = new HeaderItem(source.getImage(),
                                             source.getTitle(),
                                             source.getSubtitle(),
                                             source.getCount(),
                                             source.isSelectable());
                }
                this.header = created;
            } else {
                this.header.setImage(source.getImage());
                this.header.setTitle(source.getTitle());
                this.header.setSubtitle(source.getSubtitle());
                this.header.setCount(source.getCount());
                // Page data is copied only when both the source is a list and the current header
                // can hold pages; otherwise the existing page numbers are kept.
                if (source instanceof ProfileNode && this.header instanceof ImageTextItem) {
                    ((ImageTextItem) this.header).pageNumber = ((ProfileNode) source).item.getPosition();
                    ((ImageTextItem) this.header).pageCount = ((ProfileNode) source).getPageCount();
                }
            }

            // Once set, headerAbove is never cleared here; a later source that is not expandable
            // keeps the header after the first item.
            if (source.isExpandable()) {
                this.setText(source.getHeading());
                this.headerAbove = true;
            }
        } else {
            this.header = null;
        }

        // 0x400fffff repaints every row and the scroll arrows, since a header change can move
        // every row.
        requestRepaint(0x400fffff);
    }

    /**
     * Returns the maximum visible height available for scrollable content in pixels.
     *
     * @return Viewport height in pixels.
     */
    protected final int getViewHeight() {
        return this.viewHeight;
    }

    /**
     * Returns the rendered pixel height of the item at the given index,
     * or 0 if there is no item or painter at that index.
     *
     * @param index Zero-based item position in the collection.
     * @return Item height in pixels, or 0 if the item cannot be measured.
     */
    private int getItemHeight(int index) {
        int height = 0;
        ModelRef cell = this.getCell(index);
        if (cell != null && cell.handle != null) {
            height = cell.handle.getItemCount();
        }
        return height;
    }

    /**
     * Sets the total item count and adjusts the focus and the total content height.
     *
     * If a cell is focused and focus is 0, the current focus index is kept, or moved to the
     * last item when it is no longer in range. Otherwise the focus moves to the given index
     * when it is in range.
     *
     * The content height is then computed as the sum of all item heights plus the header
     * height (if present) and passed to the scroll bar.
     *
     * @param count Total number of items in the collection.
     * @param focus Index to focus; 0 keeps the current focus when a cell is focused.
     */
    public final void setItemCountAndFocus(int count, int focus) {
        this.itemCount = count;
        // The count change may alter which item is the first selectable one, so the cached index
        // is dropped before the focus is set.
        this.firstSelectableIndex = -1;

        // When focus is 0 and a cell is already focused, the current focus is kept, or moved to
        // the last item if the list has shrunk. If count is 0, setFocusIndex(-1) clears the focus.
        if (this.focusCell != null && focus == 0) {
            if (this.focusIndex < count) {
                int newFocus = this.focusIndex;
                this.setFocusIndex(newFocus);
            } else {
                int newFocus = count - 1;
                this.setFocusIndex(newFocus);
            }
        } else if (count > focus) {
            // With no focused cell, a focus at or beyond count leaves the focus unchanged; with
            // count 0 nothing is focused.
            int newFocus = focus;
            this.setFocusIndex(newFocus);
        }

        int total = 0;
        // Every cell is created here to measure it, so the whole cell cache fills on each count
        // change.
        for (int i = 0; i < count; i++) {
            total += this.getItemHeight(i);
        }

        if (this.header != null) {
            // For example, three 20-pixel items and a 15-pixel header give 75.
            total += this.header.getHeight();
        }

        CellListScreen self = this;
        self.contentHeight = total;

        ((Screen) self).scrollBar.setTotal(self.contentHeight);
    }

    /**
     * Defers to the base class first, then clears the cached {@link #selectedItem}
     * reference if it matches the removed option.
     *
     * @param option The option being removed.
     */
    public final void onItemRemoved(Option option) {
        super.onItemRemoved(option);
        // The removed option is the receiver of equals, so a null option throws here after the
        // base class has been notified.
        if (option.equals(this.selectedItem)) {
            this.selectedItem = null;
        }
    }

    /**
     * Sets the option that is opened by the select key when the focused cell has no item.
     *
     * @param selected Option reference, or null to clear it.
     */
    public void setSelectedItem(Option selected) {
        this.selectedItem = selected;
    }

    /**
     * Delegates text setting to the base class.
     *
     * @param s Text to set.
     */
    public void setText(String s) {
        super.setText(s);
    }

    /**
     * Removes an item from the internal cell cache and marks the view for a full repaint.
     * The next call to {@link #getCell} rebuilds the cell from the data source.
     *
     * @param key The {@link ListRow} whose cached cell should be evicted.
     */
    public final synchronized void removeItem(ListRow key) {
        // The cached first selectable index is dropped because the rebuilt cell may be selectable
        // when the old one was not, or the other way round.
        this.entries.remove(key);
        this.firstSelectableIndex = -1;
        // -1 sets every repaint bit.
        requestRepaint(-1);
    }

    /**
     * Returns the cached {@link ModelRef} cell for the given index, creating it if necessary.
     * A new cell gets its {@link ModelRef#holder} set if the item is an {@link OptionRow},
     * and its {@link ModelRef#handle} created by {@link #createItemPainter}. Items that are not
     * available get the screen spacing as width and height.
     *
     * @param index Zero-based item position in the collection.
     * @return The {@link ModelRef} for this item, or null if there is no item at that index.
     */
    private synchronized ModelRef getCell(int index) {
        ListRow item = this.getItem(index);
        if (item == null) {
            return null;
        }

        // Cells are cached by the item object, so an item returned at several indexes shares one
        // cell and its state. A removeItem (a row's image loaded) waits while a cell is built, so
        // it drops the new cell rather than leave one built without the image.
        if (this.entries.containsKey(item)) {
            return (ModelRef) this.entries.get(item);
        }

        ModelRef cell = new ModelRef();

        if (item instanceof OptionRow) {
            cell.holder = (OptionRow) item;
        }

        // Type code 13 creates a ProgressBarItem, so this flag turns on per-frame progress
        // polling.
        if (item.getPriority() == 13) {
            // The flag is never cleared, not even by clearCells, so polling stays on for this
            // view.
            this.hasCheckItems = true;
        }

        cell.handle = createItemPainter(item);

        // The painter factory has already applied this spacing; doing it again here only repeats
        // the same values.
        if (!item.isAvailable()) {
            cell.handle.width = AppCanvas.metrics.getSpacing();
            cell.handle.height = AppCanvas.metrics.getSpacing();
        }

        this.entries.put(item, cell);
        return cell;
    }

    /**
     * Clears all cached item cells; the parameter is not used.
     */
    public void onVisibilityChanged2(boolean visible) {
        this.clearCells();
    }

    /**
     * Clears all cached item cells and the cached first selectable index.
     */
    public final void clearCells() {
        this.entries.clear();
        this.firstSelectableIndex = -1;
    }

    /**
     * Clears the {@link #showing} flag when hidden is true; false leaves it unchanged.
     *
     * @param hidden When true, the view is marked hidden.
     */
    public final void setHidden(boolean hidden) {
        if (hidden) {
            this.showing = false;
        }
    }

    /**
     * Returns whether this view is active, meaning it is focused or still showing.
     *
     * @return true if {@link #focused} or {@link #showing} is set.
     */
    private boolean isActive() {
        // setHidden only clears showing and never sets it again, so after hiding only the focused
        // flag can make the view active.
        return this.focused || this.showing;
    }

    /**
     * Factory that creates the {@link RowPainter} painter for the given data-source item,
     * chosen by its type code. Items that are not available get the screen spacing as
     * width and height. All painters get their selected state from isClosed().
     *
     * Type codes:
     *   1  = TextListItem
     *   2  = LabelWidget
     *   3  = StringPainter
     *   4  = TitledPanel
     *   5  = ChoicePainter
     *   6  = ButtonPainter
     *   8  = OptionSelector
     *   9  = the item itself (TruncatedCountItem)
     *   10 = GradientBar
     *   11 = TextRow
     *   12 = SeparatorItem
     *   13 = ProgressBarItem
     *   14 = StatusBarItem
     *   15 = NameValuePainter
     *   16 = ImagePainter
     *   17 = ScrollableLabel
     *
     * @param source Data model item whose type code determines the returned painter, or null.
     * @return RowPainter-derived painter for the item type, or null if source is null.
     */
    public static RowPainter createItemPainter(ListRow source) {
        // A null source gives null before its type is read.
        if (source == null) {
            return null;
        }

        RowPainter painter = null;

        // Each case casts the item to the type its code requires; an item of another type throws
        // ClassCastException.
        switch (source.getPriority()) {
            case 1: {
                ImageHolder textImageSource = (ImageHolder)source;
                painter = new TextListItem(textImageSource.getTitle(), textImageSource.getImage());
                break;
            }
            case 2: {
                BadgeRowSource badgeSource = (BadgeRowSource)source;
                painter = new LabelWidget(badgeSource.getLabel(), badgeSource.getImage(), badgeSource.getBadgeCount(), badgeSource.getTextBelow(), badgeSource.isReady());
                break;
            }
            case 3: {
                painter = new StringPainter(source.getText());
                break;
            }
            case 4: {
                painter = new TitledPanel(source.getText());
                break;
            }
            case 5: {
                NamedRecord namedRow = (NamedRecord)source;
                String name = namedRow.getName();
                ListRow source2 = namedRow;
                // The value is flags, or 0 when flags is -1 or the record is not a RecordEntry.
                // The third argument is that entry's title, or null.
                painter = new ChoicePainter(name, (((BaseItem)source2).source == null || !(((BaseItem)source2).source instanceof RecordEntry) || ((BaseItem)source2).flags == -1) ? 0 : ((BaseItem)source2).flags, (((BaseItem)source2).source == null || !(((BaseItem)source2).source instanceof RecordEntry)) ? null : ((RecordEntry)(((BaseItem)source2).source)).title);
                break;
            }
            case 6: {
                ImageHolder buttonSource = (ImageHolder)source;
                painter = new ButtonPainter(buttonSource.getTitle(), buttonSource.getImage());
                break;
            }
            case 8: {
                StringArrayHolder choiceSource = (StringArrayHolder)source;
                String name = choiceSource.getText();
                painter = new OptionSelector(name, choiceSource.values, choiceSource.parent, choiceSource.count);
                break;
            }
            case 9: {
                // Type 9 items paint themselves, so the item object itself is cached as the
                // painter.
                painter = (TruncatedCountItem)source;
                break;
            }
            case 10: {
                painter = new GradientBar(source.getText() != null ? source.getText().toCharArray() : null, false);
                break;
            }
            case 11: {
                TextRow textRow = (TextRow)source;
                painter = new TextRow(textRow.text);
                break;
            }
            case 12: {
                painter = new SeparatorItem();
                break;
            }
            case 13: {
                ActionMenu progressSource = (ActionMenu)source;
                String name = progressSource.getTitle();
                // Both icons are passed only when the track's file is fully stored.
                painter = new ProgressBarItem(name, progressSource.hasIcons() ? ResourceManager.getIcon((short) 512) : null, progressSource.hasIcons() ? ResourceManager.getIcon((short) 513) : null, progressSource);
                break;
            }
            case 14: {
                SpriteSource statusBarSource = (SpriteSource)source;
                painter = new StatusBarItem(statusBarSource.getTitle(), statusBarSource.getFlags(), statusBarSource.getPages(), statusBarSource.getPageCount(), statusBarSource.getPosition());
                break;
            }
            case 15: {
                NamedSource editorSource = (NamedSource)source;
                painter = new NameValuePainter(editorSource.getName(), editorSource.getValue(), editorSource.getImage(), editorSource.getReversed());
                break;
            }
            case 16: {
                MemberItem imageRowSource = (MemberItem)source;
                String name = imageRowSource.getTitle();
                Image image = imageRowSource.getImage();
                // The item's source must be a MemberEntry, or this cast throws.
                byte codeType = ((MemberEntry)((BaseItem)imageRowSource).source).getCodeType();
                MemberEntry state = (MemberEntry)((BaseItem)imageRowSource).source;
                int pageX = 0;
                // For an empty state the total is the count of records matching the byte filter,
                // or 0 when the search finds none.
                if (state.isEmpty()) {
                    Record[] found = state.settings.getRecords(null, new ByteFilter((byte)8));
                    if (found != null) {
                        pageX = found.length;
                    }
                } else {
                    pageX = state.getTotal();
                }
                painter = new ImagePainter(name, image, codeType, pageX, ((MemberEntry)((BaseItem)imageRowSource).source).getPosition(), false, imageRowSource.getExtra());
                break;
            }
            case 17: {
                LabeledItem labeledSource = (LabeledItem)source;
                painter = new ScrollableLabel(labeledSource.getText(), labeledSource.getLabel(), labeledSource.isEnabled());
                break;
            }
            // An unknown type code leaves the painter null, and the lines below then throw
            // NullPointerException.
            default:
                break;
        }

        if (!source.isAvailable()) {
            painter.width = AppCanvas.metrics.getSpacing();
            painter.height = AppCanvas.metrics.getSpacing();
        }

        // selected mirrors the item's isSelectable, not whether the row has focus.
        painter.selected = source.isSelectable();

        return painter;
    }

    /**
     * Re-initializes view dimensions and metrics, resets shared painter state, clears all
     * cached cells and focuses the current index again so the scroll position is recomputed.
     */
    public final void relayout() {
        super.relayout();

        // The view height is read again from metric 34 and given to the scroll bar, as in the
        // constructor.
        this.viewHeight = ResourceManager.getMetric(34);

        this.scrollBar.setVisible(this.viewHeight);
        GradientBar.initMetrics();
        // The shared ButtonPainter focus is reset because static painter state is shared by all
        // views.
        ButtonPainter.cachedTextWidth = -1;
        ProgressBarItem.initMetrics();
        this.centerX = ResourceManager.getMetric(0) / 2;
        this.centerY = ResourceManager.getMetric(1) / 2;

        // Cells are rebuilt after the metrics change, so cached painters sized with the old
        // metrics are not reused.
        this.clearCells();

        if (!this.scrollBar.isScrollable()) {
            this.scrollStart = 0;
            this.scrollBar.setPosition(0);
        }

        int index = this.focusIndex;
        // Focusing the same index again recomputes scrollStart and the scroll bar for the new view
        // height.
        this.setFocusIndex(index);
    }
}
