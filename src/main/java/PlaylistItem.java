// Row for a release or playlist in an ItemTree: shows its name and opens it, or, while the tree picks a playlist for some tracks, adds them to it.
public final class PlaylistItem extends BaseItem {
    private Option window;

    public Option getSelected() {
        // The row adds tracks only while the tree's playlist field holds a track node.
        TrackListNode tracks = this.status instanceof ItemTree ? ((ItemTree) this.status).playlist : null;
        if (tracks != null) {
            // A new AddTracks is built on each call while picking; it is not kept like window.
            return new AddTracks(getText(), tracks, (RecordList) this.source, this.status.view);
        }
        // Built once and reused: a profile opens an item window, anything else a content item of
        // its tracks in sort order.
        if (this.window == null) {
            if (this.source instanceof ProfileRecord) {
                this.window = new ItemWindow((ProfileRecord) this.source);
            } else {
                TreeNode entries = new TrackListNode(this.source, new SortOrderComparator());
                entries.title = getText();
                this.window = new ContentItem(entries);
            }
        }
        return this.window;
    }

    /** The row's menu: play the release or playlist. */
    public Option[] getItems() {
        // A new track node on every call; direction false, act 1.
        return new Option[] { new PlayTheseCommand(new TrackListNode(this.source, new SortOrderComparator()), false, 1) };
    }

    /** Adds the tracks to the playlist, stores it and goes back to where the tree was opened from. */
    private static final class AddTracks extends Action {
        private TrackListNode tracks;
        private RecordList list;
        private ItemContainer picker;

        AddTracks(String name, TrackListNode tracks, RecordList list, ItemContainer picker) {
            super(name, 8, 0);
            this.tracks = tracks;
            this.list = list;
            this.picker = picker;
        }

        public void execute() {
            // the playlist is loaded first: one that was stored and let go takes them too
            AppController.getTaskScheduler().schedule(new PlaylistSaveTask((CatalogItem) this.list, this.tracks));
            // Without a picker owner, saving is still scheduled but no screen is shown.
            Screen back = this.picker != null && this.picker.owner != null ? this.picker.owner.host : null;
            if (back != null) {
                AppController.getCanvas();
                AppCanvas.show(back);
            }
        }
    }
}
