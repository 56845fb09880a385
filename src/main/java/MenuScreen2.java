/** Screen listing the entries of a PlaybackState (a member's folder), titled with its name. */
public final class MenuScreen2 extends ContentItem {
    public MenuScreen2(PlaybackState state) {
        super(null, state.getDisplayName(), state, new ImageItem3(state), null, null);
    }
}
