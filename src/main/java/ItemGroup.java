/**
 * Node listing the tracks of a release (a ProfileRecord), in the release's order, under the
 * release's title.
 */
public final class ItemGroup extends BufferState {
    private Option[] items;

    public ItemGroup(ProfileRecord record) {
        super(record, new SortOrderComparator());
        this.title = record.getDisplayName();
    }

    /** The album's options (its Info row): play it, add it to the queue. */
    public final Option[] getItems() {
        if (items == null) {
            items = new Option[] {new PlayTheseCommand(this, false, 1), new AddToQueueEntry(source, 4)};
        }
        return items;
    }
}
