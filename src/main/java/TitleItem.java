/**
 * Titled node over a list of tracks (the home menu's entries): a row per track under its heading.
 */
public final class TitleItem extends TrackListNode {
    /**
     * Only the heading is set here; the list comes later, for example through setOwner.
     */
    public TitleItem(String title) {
        this.title = title;
    }
}
