// Row under a media header (ImageItem) for the header's queue: shows its name and opens a screen listing its tracks.
public final class ConditionalMenuItems extends BaseItem {
    private Option screen;

    public ConditionalMenuItems(BaseQueue queue) {
        super(queue);
    }

    public Option getSelected() {
        if (this.screen == null) {
            TreeNode tracks = new BufferState(this.source, new SortOrderComparator());
            tracks.title = getText();
            this.screen = new ContentItem(tracks);
        }
        return this.screen;
    }
}
