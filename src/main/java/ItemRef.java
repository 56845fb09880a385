/** Link of a record (key) to the list (item) that holds it at a position (index). */
public final class ItemRef {
    public Record key;
    public RecordList item;
    public int index;

    public ItemRef(Record key, RecordList item, int index) {
        this.key = key;
        this.item = item;
        this.index = index;
    }
}
