/**
 * Node over the key-command entries: a row with the name of each entry, in the order its formatter
 * gives.
 */
public final class EntryFactory extends TreeNode {
    public EntryFactory(Record entries) {
        super(entries);
    }

    public final BaseItem createItem(Record record) {
        // The record is not used; every row is a plain ServerItem.
        return new ServerItem();
    }

    public final BaseItem[] createItemArray(int size) {
        return new ServerItem[size];
    }

    public final void setFormatter(EntryFormatter formatter) {
        // The formatter becomes the node's comparator and so sets the row order.
        setComparator(formatter);
    }
}
