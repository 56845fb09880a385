/** An item that shows one record entry. */
public abstract class RecordNode extends BaseItem {
    public RecordNode(Record source) {
        // The record becomes the source this item shows.
        super(source);
    }
}
