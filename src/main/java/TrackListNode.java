/**
 * List-model node over a record list (track lists and the like); its children are the entries'
 * action menus.
 */
public class TrackListNode extends TreeNode {
    /** Set by screens that show this node's rows even before any arrived. */
    public boolean hasChildren;

    public TrackListNode() {
    }

    public TrackListNode(Record source) {
        super(source);
    }

    public TrackListNode(Record source, Comparator comparator) {
        super(source, comparator);
    }

    public BaseItem createItem(Record record) {
        return new ActionMenu(record);
    }

    public BaseItem[] createItemArray(int size) {
        return new ActionMenu[size];
    }

    public Record[] createRecords(int size) {
        // Record type 12 chooses the array class that getChildSources returns.
        return Record.codec.createArray((byte) 12, size);
    }

    /** The list the entries are played from. */
    public RecordList getPlaylist() {
        // This is the list set by setSource or setOwner, which need not be the source itself.
        return this.parentNode;
    }

    /** Index among getChildSources() of a row of this node; rows and children match one to one. */
    public int toItemIndex(int row) {
        // Rows map straight to children here, so row 3 is child 3.
        return row;
    }
}
