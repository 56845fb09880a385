public final class RendererScreen extends TreeNode {
    public RendererScreen() {}

    public RendererScreen(MemberList source) {
        setSource(source);
    }

    /**
     * Every record in this tree must be a PlaybackState, or the cast throws ClassCastException.
     */
    public final BaseItem createItem(Record info) {
        return new MemberItem((PlaybackState) info);
    }

    public final BaseItem[] createItemArray(int length) {
        return new MemberItem[length];
    }

    public final int getLevel() {
        return 1;
    }
}
