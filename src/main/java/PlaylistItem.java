// Row for a release (a ProfileRecord) in an ItemTree: shows its title and opens the release's window.
public final class PlaylistItem extends BaseItem {
    private Option window;

    public String getText() {
        return ((ProfileRecord) this.source).title;
    }

    /** The release's window, built on first use. */
    public Option getSelected() {
        if (this.window == null) {
            this.window = new ItemWindow((ProfileRecord) this.source);
        }
        return this.window;
    }
}
