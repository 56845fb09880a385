/** List-model node over a catalogue list; its children are the catalogue items' screens. */
public class ListModelBase extends TreeNode {
    public ListModelBase() {
    }

    public ListModelBase(Record source) {
        super(source);
    }

    public BaseItem createItem(Record record) {
        // The record is not passed on; each item starts empty.
        return new MenuScreen();
    }

    public BaseItem[] createItemArray(int size) {
        return new MenuScreen[size];
    }

    public Record[] createRecords(int size) {
        // Records of this list are created as type 10.
        return Record.codec.createArray((byte) 10, size);
    }
}
