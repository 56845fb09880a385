/** Row for an entry of a queue, carrying the queue's option table. */
public final class ChildItem extends BaseItem {
    /** The queue's options (ItemOptions.getOptions()). */
    public Object[][] options;

    public ChildItem(Object[][] options) {
        // Keeps a reference to the table, not a copy.
        this.options = options;
    }
}
