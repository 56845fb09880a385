// Node listing the tracks of a release (a ProfileRecord), in the release's order, under the release's title.
public final class ItemGroup extends BufferState {
    public ItemGroup(ProfileRecord record) {
        super(record, new SortOrderComparator());
        this.title = record.title;
    }
}
