/** Thrown by a task that cannot run now; the task then offers the user to retry it later. */
public class RetryLaterException extends Exception {
    /**
     * Carries no message or cause; the type alone signals the retry.
     */
    public RetryLaterException() {
    }
}
