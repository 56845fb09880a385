/**
 * Task the server sends to have a record loaded: the record of a type code and id, or one the
 * subclass builds.
 */
public class RecordLoadTask extends PriorityTask {
    protected Record items;
    private boolean save;

    public RecordLoadTask(int code, Guid payload) {
        // Record.codec builds the record from the type code and id. A record made this way is not
        // handed back after loading.
        this(Record.codec.createObject((byte) code, payload), false);
    }

    /**
     * With save set the record is handed back to the cache once it is loaded.
     */
    public RecordLoadTask(Record items, boolean save) {
        this.items = items;
        this.save = save;
        this.name = "load";
    }

    public void runMode() throws Exception {
        fetch(this.items);
        if (this.save) {
            // Runs only when fetch returns. If the load throws, the record is not handed back.
            this.items.flush();
        }
    }

    public void doRun() throws Exception {
        runMode();
    }
}
