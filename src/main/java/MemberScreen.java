/** Screen listing the entries of a PlaybackState (a member's folder), titled with its name. */
public final class MemberScreen extends ContentItem {
    public MemberScreen(PlaybackState state) {
        super(null, state.getDisplayName(), state, new MemberItem(state), null, null);
    }
}
