/**
 * The rows a tree node fills in an ItemContainer: [start, end) of the row list, anchor = the
 * node's add order.
 */
public final class RangeEntry {
    public Object source;
    public int anchor;
    public int start;
    public int end;

    public RangeEntry(Object source, int anchor, int start) {
        this.source = source;
        this.anchor = anchor;
        this.start = start;
        // A new entry is empty: end equals start until rows are added.
        this.end = start;
    }
}
