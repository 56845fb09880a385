/**
 * Record (type 4) that tracks link to as their view (e.g. their album), with the tracks below it;
 * IntegerRecord lists them.
 */
public class IntegerItem extends RecordList {
    public byte getType() {
        return 4;
    }

    public Record[] createArray(int size) {
        // Entries are created as type 12 records, not as this list's own type 4.
        return Record.codec.createArray((byte) 12, size);
    }

    /** Names the item with the title the linking record carries until the item itself is loaded. */
    public final void setTitle(String title) {
        setName(title);
    }
}
