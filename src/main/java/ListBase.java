/** Base of the list screens: a Capability list that a tree node can ask for a place in. */
public abstract class ListBase extends Capability {
    /** Position asked for by the last node added with a level; -1 for none. */
    public int targetIndex = -1;

    public ListBase(int kind) {
        super(kind);
    }

    /** Puts the parent's menu entry among the screen's commands. */
    public void setHeaderAbove(Option item) {
        addCommand(item);
    }
}
