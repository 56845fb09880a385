public final class MemberListNode extends TreeNode {
    public MemberListNode() {}

    public MemberListNode(MemberList source) {
        // The no-argument constructor leaves the source unset until setSource is called.
        setSource(source);
    }

    /**
     * Every record in this tree must be a MemberEntry, or the cast throws ClassCastException.
     */
    public final BaseItem createItem(Record info) {
        return new MemberItem((MemberEntry) info);
    }

    public final BaseItem[] createItemArray(int length) {
        return new MemberItem[length];
    }

    public final int getLevel() {
        return 1;
    }
}
