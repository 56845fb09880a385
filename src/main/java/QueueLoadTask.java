/**
 * Loads a list that is not in memory yet (the play queue behind the main screen); the list's nodes
 * reload when it arrives.
 */
public final class QueueLoadTask extends PriorityTask {
    private final RecordList list;

    public QueueLoadTask(RecordList list) {
        this.list = list;
        // Every queue load carries this same task name.
        this.name = "queue";
    }

    public void doRun() throws Exception {
        fetch(this.list);
    }
}
