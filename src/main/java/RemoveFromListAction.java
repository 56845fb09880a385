/**
 * Entry that takes a record out of the list it is in (a message, one of the user's own lists),
 * then syncs that list with the server.
 */
public class RemoveFromListAction extends Action {
    private final ItemList2 target;
    private final Record node;

    public RemoveFromListAction(String label, ItemList2 target, Record node, int priority) {
        super(label, label, 8, priority);
        this.target = target;
        this.node = node;
    }

    /** Runs on the caller's thread, so the sync below is scheduled once it is set. */
    public boolean isLocal() {
        return true;
    }

    public void execute() {
        this.target.removeItem(this.node, true);
        setCommand(new SyncTask(new Record[] {this.target}, 10));
    }
}
