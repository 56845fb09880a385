/** Told the outcome of a PriorityTask it listens to (PriorityTask.listener). */
public interface CommandAction {
    void onResult(PriorityTask task, byte status);
}
