/**
 * Row of a catalogue item's node for one of its tracks: shows the track's name; chosen, it puts
 * the track into the user's queue.
 */
public final class QueueItemNode extends BaseItem {
    private Option select;

    /** The list is the catalogue item the track is shown in; the track itself becomes the source. */
    public QueueItemNode(RecordList list) {
    }

    public final Option getSelected() {
        // Built on first request and then reused. It stays null while the row has no source, and
        // getItems then returns null.
        if (this.select == null && this.source != null) {
            this.select = new AddToQueueEntry(this.source, 0);
        }
        return this.select;
    }

    public final Option[] getItems() {
        Option selected = getSelected();
        return selected != null ? new Option[] {selected} : null;
    }
}
