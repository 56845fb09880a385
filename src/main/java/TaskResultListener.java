/** Told the outcome of a PriorityTask it listens to (PriorityTask.listener). */
public interface TaskResultListener {
    /**
     * ShutdownAction exits only when its task reports status 3.
     */
    void onResult(PriorityTask task, byte status);
}
