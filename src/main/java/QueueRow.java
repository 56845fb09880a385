/**
 * Row for a queue (in a Menu, or under a media header, ImageItem): shows the queue's name and
 * opens a screen listing its tracks.
 */
public final class QueueRow extends BaseItem {
    private Option screen;

    public QueueRow(BaseQueue queue) {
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
