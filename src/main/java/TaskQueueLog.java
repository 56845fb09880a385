/** Log of queued tasks (AppController.taskQueue), level 1. */
public final class TaskQueueLog extends LogBuffer {
    public TaskQueueLog() {
        // Passes 2 to LogBuffer, while getLevel reports 1.
        super(2);
    }

    public final String getLabel() {
        return "112";
    }

    public final int getLevel() {
        return 1;
    }
}
