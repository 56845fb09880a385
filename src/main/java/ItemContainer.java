/*
 * Shows a list screen built from rows that come from plain items and from tree components, where
 * each component owns a range of rows recorded in `children.entries`. `addOrReplace` appends new
 * values and rewrites the rows of known components. `insertChild` and `bindChild` slip a heading
 * row in after a component, and `onStateChanged` collapses every range when the screen stops.
 * Every change sets `dirty`. `computeRepaintFlags` then reads and clears that flag, so the next
 * repaint redraws all cells. Items queued in `pending` are refreshed at the next `updateAnimation`
 * frame, and `onVisibilityChanged` refreshes all children and restores the focus saved by
 * `onStateChanged`.
 */
import java.util.Enumeration;
import java.util.Vector;

public class ItemContainer extends ListBase implements MarqueeListener, NavigationListener {

    private Action baseItem;
    private NavigationListener listener;
    private Option bodyItem;
    Action owner;
    public TruncatedCountItem countItem;
    public HeaderSource headerSource = null;
    public ItemRows children = new ItemRows();
    boolean dirty = false;
    /**
     * Focus index saved by `onStateChanged`; -1 means none, and it is used only when it still lies
     * inside the row count.
     */
    private int savedIndex = -1;
    /**
     * Components that already got a heading row from `bindChild`, so each one gets at most one.
     */
    private Vector attached = new Vector();
    public Vector pending = new Vector();
    /** True until a row's image has been loaded: the rows are built again at each frame. */
    public boolean pendingImage;
    /** Set on a picker list of short rows (MailFolderNode's folders). */
    public boolean compactLayout;

    /** How the rows are laid out; the player's queue sets 2. */
    public int layoutMode;

    /**
     * Always delegates with kind 3 and `reset` true, so the extra reset commands are also added.
     */
    public ItemContainer(String title, int kind, Option child) {
        this(title, 3, child, true);
    }

    public ItemContainer(String title, int kind, Option child, boolean reset) {
        super(kind);
        // A label is made only for a non-blank title. `createLabel` sets `headerAbove`, which
        // `setText` later uses to decide whether the label already exists.
        if (title != null && !title.trim().equals("")) {
            createLabel(title);
        }
        this.baseItem = new Action(Settings.getString((short) 23), Settings.getString((short) 23), 8, 0);
        if (child != null) {
            // The optional child is wrapped in a menu and shown above the rows.
            this.bodyItem = ChildMenuItem.wrapWithMenu(child, 2);
            super.setHeaderAbove(this.bodyItem);
        }
        // The placeholder action is selected first; the public `setSelectedItem` replaces it and
        // keeps `baseItem` in step.
        super.setSelectedItem(this.baseItem);
        // The container hears its own list's selections, and `onItemSelected` forwards them to the
        // set listener or to the global state listener.
        super.setListener(this);
        if (AppController.keyCommand49 != null) {
            addCommand(AppController.keyCommand49);
        }
        if (AppController.keyCommand54 != null) {
            addCommand(AppController.keyCommand54);
        }
        if (AppController.keyCommand52 != null) {
            addCommand(AppController.keyCommand52);
        }
        if (AppController.keyCommand53 != null) {
            addCommand(AppController.keyCommand53);
        }
        if (AppController.keyCommand56 != null) {
            addCommand(AppController.keyCommand56);
        }
        if (AppController.keyCommand50 != null) {
            addCommand(AppController.keyCommand50);
        }
        // Tab commands are added without a null check, unlike the single key commands above.
        for (int j = 0; j < AppController.tabCommands.length; j++) {
            addCommand(AppController.tabCommands[j]);
        }
        // Only reset containers get these commands; the command set also needs setting 59 enabled.
        if (reset) {
            if (AppController.basicKeyCommand != null) {
                addCommand(AppController.basicKeyCommand);
            }
            if (AppController.errorTracker != null) {
                addCommand(AppController.errorTracker);
            }
            if (AppController.commandSet != null && Settings.isEnabled((short) 59)) {
                addCommand(AppController.commandSet);
            }
        }
    }

    public ItemContainer(String title) {
        this(title, 3, null);
    }

    public final void updateAnimation() {
        // While a row image is still loading, the cells are cleared and rebuilt at every frame.
        if (this.pendingImage) {
            clearCells();
            this.dirty = true;
        }
        if (this.pending.size() > 0) {
            Enumeration items = this.pending.elements();
            if (items != null) {
                TreeNode item = null;
                while (items.hasMoreElements()) {
                    item = (TreeNode) items.nextElement();
                    if (item != null) {
                        // Queued components get the same event 2 that `onVisibilityChanged` sends
                        // to all children; the queue is emptied afterwards.
                        item.onEvent(item, (byte) 2, null);
                        this.dirty = true;
                    }
                }
                this.pending.removeAllElements();
            }
        }
        super.updateAnimation();
    }

    /**
     * Registers itself on observable items, whose changes reach `onItemChanged` and remove the
     * row; returns the new row count.
     */
    public final int addItem(Action item) {
        addOrReplace(item);
        if (item instanceof ObservableItem) {
            ((ObservableItem) item).setListener(this);
        }
        return this.children.size();
    }

    public final int addChild(ListRow item) {
        addOrReplace(item);
        return this.children.size();
    }

    public final void insertItem(Action item, int index) {
        if (item instanceof ObservableItem) {
            ((ObservableItem) item).setListener(this);
        }
        this.children.insertItem(item, 1);
        setItemCountAndFocus(this.children.size(), 0);
        // The label count leaves out heading rows; e.g. 10 rows with `version` 2 shows 8.
        if (this.countItem != null) {
            this.countItem.count = this.children.size() - this.children.version;
        }
        this.dirty = true;
    }

    public final void addSpacer(int height) {
        this.children.insertItem(new SeparatorItem(), 1);
        setItemCountAndFocus(this.children.size(), 0);
        this.dirty = true;
    }

    public final void insertChild(TreeNode child, Object item) {
        // Header sources get no inserted row here.
        if (!(child instanceof HeaderSource)) {
            int position = this.children.insertItem(child, 0);
            ItemRows list = this.children;
            // Index just before the child, taken before the new row is placed; e.g. a child at 4
            // gives 3, so ranges anchored at 4 or later move one row down.
            int after = this.children.indexOfItem(child) - 1;
            list.insertElementAt(item, position);
            // move the ranges of the entries that lie behind the inserted row
            synchronized (list.lock) {
                Enumeration entries = list.entries.elements();
                while (entries.hasMoreElements()) {
                    RangeEntry entry = (RangeEntry) entries.nextElement();
                    if (entry.anchor > after) {
                        entry.end = entry.end + 1;
                        entry.start = entry.start + 1;
                    }
                }
            }
            // Each inserted heading row raises `version`, which the label count subtracts.
            list.version++;
            setItemCountAndFocus(this.children.size(), 0);
        }
    }

    private int createLabel(String title) {
        this.countItem = new TruncatedCountItem(title);
        addOrReplace(this.countItem);
        super.headerAbove = true;
        return this.children.size();
    }

    public final void setText(String text) {
        if (super.headerAbove) {
            this.countItem.text = text;
        } else {
            createLabel(text);
        }
    }

    public final void setSelectedItem(Action item) {
        super.setSelectedItem(item);
        this.baseItem = item;
    }

    public final void setListener(NavigationListener b) {
        this.listener = b;
    }

    public final void onItemSelected(Option selectedItem, Screen layoutSpec) {
        TreeNode selected = this.children.itemAt(super.focusIndex);
        if (selected != null) {
            RangeEntry entry = (RangeEntry) this.children.entries.get(selected);
            // Stores the focus as an offset into the component's range; e.g. focus 7 in a range
            // starting at 5 gives 2, and a row with no range gets 0.
            selected.selectedIndex = entry != null ? super.focusIndex - entry.start : 0;
        }
        if (selectedItem == null) {
            return;
        }
        // The selection goes to the own listener first, else to the global one; with neither set
        // it is dropped.
        if (this.listener != null) {
            this.listener.onItemSelected(selectedItem, layoutSpec);
        } else if (AppController.stateListener != null) {
            AppController.stateListener.onItemSelected(selectedItem, layoutSpec);
        }
    }

    public final void addGap() {
        addOrReplace(new SeparatorItem());
    }

    public final void addComponent(TreeNode component, boolean explicitIndex) {
        int index = component.getLevel();
        // A level of -1 keeps the current target index.
        if (index != -1) {
            super.targetIndex = index;
        }
        component.setView(this);
        component.view = this;
        if (component instanceof HeaderSource) {
            setHeader((HeaderSource) component);
        }
        // With `explicitIndex` a separator is placed before the component.
        if (explicitIndex) {
            this.children.addElement(new SeparatorItem());
        }
        this.children.addElement(component);
        setItemCountAndFocus(this.children.size(), 0);
        if (this.countItem != null) {
            this.countItem.count = this.children.size() - this.children.version;
        }
        this.dirty = true;
        // Event 1 lets `onEvent` add the component's heading row and refresh it.
        onEvent(component, (byte) 1, null);
    }

    public final boolean containsChild(TreeNode child) {
        for (Object o : this.children.getItems()) {
            // Compares by identity, not `equals`.
            if (child == o) {
                return true;
            }
        }
        return false;
    }

    public final void refreshChild(TreeNode child) {
        // Refreshing only happens on the current screen; other containers rebuild their rows in
        // `onVisibilityChanged`.
        boolean focused = AppCanvas.currentScreen != null ? this == AppCanvas.currentScreen : false;
        if (focused) {
            if (child instanceof HeaderSource) {
                setHeader((HeaderSource) child);
            }
            if (containsChild(child)) {
                addOrReplace(child);
            }
        }
    }

    public final void setHeader(HeaderSource headerSource) {
        this.headerSource = headerSource;
        super.setHeader(headerSource);
    }

    public final int removeRow(ListRow child) {
        this.children.removeElement(child);
        // Focus goes back to row 0, and the label count is not recomputed here.
        setItemCountAndFocus(this.children.size(), 0);
        this.dirty = true;
        return this.children.size();
    }

    public final void addOrReplace(Object value) {
        ItemRows list = this.children;
        boolean rowsChanged = false;
        boolean needsClear;
        if (value == null) {
            needsClear = false;
        } else if (value instanceof TreeNode) {
            TreeNode component = (TreeNode) value;
            BaseItem[] rows = component.getChildNodes();
            // A component with no range is appended as one element; a known one has its range
            // rewritten.
            RangeEntry entry = (RangeEntry) list.entries.get(component);
            if (entry == null) {
                list.addElement(value);
                needsClear = false;
            } else {
                // replace the rows of an already known component, shrinking or growing its range
                int count = entry.end - entry.start;
                if (rows != null) {
                    rowsChanged = true;
                    // Shrinks the range one row per step, moving later ranges back, until it holds
                    // no more rows than the new list; `count` is recomputed after each removal.
                    for (; rows.length < count; count = entry.end - entry.start) {
                        list.shiftEntries(entry.anchor, -1);
                        list.removeElementAt(entry.end);
                    }
                    // The first `count` rows are overwritten in place and the rest inserted. E.g.
                    // a 3-row range given 5 rows sets 3 and inserts 2, shifting later ranges once
                    // per insert.
                    for (int r = 0; r < rows.length; r++) {
                        if (r < count) {
                            list.setElementAt(rows[r], entry.start + r);
                        } else {
                            list.insertElementAt(rows[r], entry.start + r);
                            list.shiftEntries(entry.anchor, 1);
                        }
                    }
                }
                // A null row list leaves the range untouched and needs no cell clear.
                needsClear = rowsChanged;
            }
        } else {
            // Non-component values replace an equal element in place or are appended, without
            // clearing cells.
            int indexOf = list.indexOf(value);
            if (indexOf == -1) {
                list.addElement(value);
            } else {
                list.setElementAt(value, indexOf);
            }
            needsClear = rowsChanged;
        }
        if (needsClear) {
            clearCells();
        }
        setItemCountAndFocus(this.children.size(), 0);
        if (this.countItem != null) {
            this.countItem.count = this.children.size() - this.children.version;
        }
        this.dirty = true;
    }

    public final ListRow getItem(int index) {
        // Fails with a cast error if the element at `index` is not a `ListRow`.
        return (ListRow) this.children.getObject(index);
    }

    public synchronized final void onStateChanged(boolean stopped) {
        super.onStateChanged(stopped);
        // The focus is kept so that `onVisibilityChanged` can restore it.
        this.savedIndex = super.focusIndex;
        if (this.children != null) {
            ItemRows list = this.children;
            // collapse the rows of every component back to its anchor
            synchronized (list.lock) {
                Enumeration entries = list.entries.elements();
                while (entries.hasMoreElements()) {
                    RangeEntry entry = (RangeEntry) entries.nextElement();
                    if (entry.source instanceof TreeNode) {
                        TreeNode component = (TreeNode) entry.source;
                        // Removes rows until the range is empty, then lets the component drop its
                        // own rows, leaving only the anchor.
                        while (entry.start != entry.end) {
                            list.shiftEntries(entry.anchor, -1);
                            list.removeElementAt(entry.end);
                        }
                        component.clearRows();
                    }
                }
            }
        }
        setItemCountAndFocus(this.children.size(), 0);
        this.dirty = true;
    }

    public synchronized void onVisibilityChanged(boolean visible) {
        AppController.lastActivityTime = System.currentTimeMillis();
        // Queued refreshes are dropped because every child is refreshed just below.
        this.pending.removeAllElements();
        TreeNode[] items = this.children.getItems();
        for (int i = 0; i < items.length; i++) {
            TreeNode child = items[i];
            child.onEvent(child, (byte) 2, null);
        }
        int newIndex = 0;
        // The saved focus is used once and then reset to -1. An out-of-range value, e.g. 12 with
        // 10 rows, gives focus 0 and stays saved.
        if (this.savedIndex >= 0 && this.savedIndex < this.children.size()) {
            newIndex = this.savedIndex;
            this.savedIndex = -1;
        }
        super.setItemCountAndFocus(this.children.size(), newIndex);
        if (this.countItem != null) {
            this.countItem.count = this.children.size() - this.children.version;
        }
        this.dirty = true;
        super.onVisibilityChanged(visible);
    }

    public final int computeRepaintFlags() {
        boolean doCells = this.dirty;
        this.dirty = false;
        // A dirty container sets every flag bit (-1), which makes the whole list repaint.
        int result = super.computeRepaintFlags() | (doCells ? -1 : 0);
        if (doCells) {
            // The container is hidden only when it has rows and all of them are ready.
            super.setHidden((this.children.isEmpty() || !this.children.allReady()) ? false : true);
        }
        return result;
    }

    public final void onItemChanged(Option child) {
        if (child instanceof ListRow) {
            removeItem((ListRow) child);
        }
    }

    /** A scrolling row finished a pass: its row is painted again. */
    public final void onPassFinished(Marquee source) {
        requestRepaint(0x000fffff);
    }

    public final void bindChild(TreeNode child) {
        // A text row with the component's heading goes right after it, and the component is
        // recorded so this happens once.
        insertChild(child, new TextRow(child.getHeading()));
        this.attached.addElement(child);
    }

    public synchronized final void onEvent(BaseItem source, byte eventCode, Object param) {
        if (source instanceof HeaderSource) {
            setHeader((HeaderSource) source);
        }
        if (source instanceof TreeNode) {
            TreeNode child = (TreeNode) source;
            if (containsChild(child)) {
                // A heading row is added only for a component not yet bound that has a heading and
                // at least one child.
                if (!this.attached.contains(child) && child.getHeading() != null && child.getChildCount() > 0) {
                    bindChild(child);
                }
                refreshChild(child);
            }
        }
    }
}
