/**
 * How the worker retries a task that failed: a number of quick retries, then slow ones, and
 * whether the failure cancels the task's batch.
 */
public interface RetryPolicy {
    /** Retries made with the fast delay; -1 for no limit. */
    byte fastRetries();

    /** Milliseconds before a fast retry. */
    long fastDelay();

    /** Retries made with the slow delay once the fast ones are used up; -1 for no limit. */
    byte slowRetries();

    /** Milliseconds before a slow retry. */
    long slowDelay();

    /**
     * True when this failure cancels the other tasks of the task's batch, not only this one.
     */
    boolean cancelsBatch();
}
