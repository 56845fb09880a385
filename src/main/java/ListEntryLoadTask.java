/** Task that loads a list record for one of its entries, at the given priority. */
public abstract class ListEntryLoadTask extends PriorityTask {
    protected final RecordList owner;

    public ListEntryLoadTask(String entryId, RecordList owner, int priority, int kind) {
        this.owner = owner;
        // The priority is stored as the task's depth.
        this.depth = priority;
    }

    public void doRun() throws Exception {
        fetch(this.owner);
    }
}
