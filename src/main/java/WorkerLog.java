/**
 * Log of AppController.workerLog, file label "110", level 1.
 */
public final class WorkerLog extends LogBuffer {

    public WorkerLog() {
        super(1);
    }

    public final String getLabel() {
        return "110";
    }

    public final int getLevel() {
        // Level 1 here matches the level given to the super constructor.
        return 1;
    }

}
