/** Base of the list screens: a CellListScreen list that a tree node can ask for a place in. */
public abstract class ListBase extends CellListScreen {
    /** Position asked for by the last node added with a level; -1 for none. */
    public int targetIndex = -1;

    public ListBase(int kind) {
        super(kind);
    }

    /** Puts the parent's menu entry among the screen's commands. */
    public void setHeaderAbove(Option item) {
        // The parent's entry becomes a command, not a list row.
        addCommand(item);
    }
}
