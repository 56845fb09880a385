/**
 * Base of every tree and list item: the record it shows, the node it belongs to and its flags; as
 * a row it shows the record's name.
 */
public abstract class BaseItem implements OptionRow {
    /** The record this item shows. */
    public Record source;
    /** The node this item belongs to; it is told with onEvent(status, 2, null) when the item changes. */
    public TreeNode status;
    /**
     * A ChoicePainter row of a RecordEntry takes these flags as its value, and -1 is shown as 0.
     */
    public int flags;

    public BaseItem() {
    }

    public BaseItem(Record source) {
        this.source = source;
    }

    public void setSource(Record source) {
        this.source = source;
    }

    /** Row type: a text row by default. */
    public int getPriority() {
        return 3;
    }

    public short getId() {
        // Icon id of the row. 264 is also the icon CellListScreen falls back to for a focused row.
        return 264;
    }

    /**
     * When false, CellListScreen sizes the row's painter to the screen spacing in both directions.
     */
    public boolean isAvailable() {
        return true;
    }

    /**
     * CellListScreen copies this into the painter's selected field.
     */
    public boolean isSelectable() {
        return true;
    }

    /** The name of the record shown. */
    public String getText() {
        // Null when the record is not a NamedEntry.
        return this.source instanceof NamedEntry ? ((NamedEntry) this.source).getDisplayName() : null;
    }

    /** The options of the item's menu; none by default. */
    public Option[] getItems() {
        return null;
    }

    /** The option run when the item is chosen; none by default. */
    public Option getSelected() {
        return null;
    }

    public Option[] getSubItems() {
        return null;
    }
}
