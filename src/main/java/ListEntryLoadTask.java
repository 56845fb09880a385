/** Task that loads a list record for one of its entries, at the given priority. */
public abstract class ListEntryLoadTask extends PriorityTask {
    protected final ItemList2 owner;

    public ListEntryLoadTask(String entryId, ItemList2 owner, int priority, int kind) {
        this.owner = owner;
        this.depth = priority;
    }

    public void doRun() throws Exception {
        fetch(this.owner);
    }
}
