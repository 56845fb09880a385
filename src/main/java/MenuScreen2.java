/** Screen listing the entries of a MemberEntry (a member's folder), titled with its name. */
public final class MenuScreen2 extends ContentItem {
    public MenuScreen2(MemberEntry state) {
        super(null, state.getDisplayName(), state, new ImageItem3(state), null, null);
    }
}
