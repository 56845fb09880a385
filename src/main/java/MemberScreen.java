/** Screen listing the entries of a MemberEntry (a member's folder), titled with its name. */
public final class MemberScreen extends ContentItem {
    public MemberScreen(MemberEntry state) {
        // The title is the display name at construction, so a later rename does not change it.
        super(null, state.getDisplayName(), state, new MemberItem(state), null, null);
    }
}
