/**
 * A playlist's header record: its name, the address of its artwork and whether it is kept on the
 * phone (isCached).
 */
public abstract class PlaylistHeader extends NamedEntry {
    /**
     * Address the playlist's artwork is loaded from.
     */
    public String imageUrl;
}
