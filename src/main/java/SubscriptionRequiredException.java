/**
 * Thrown by registration when the server holds no subscription for the user and no trial applies;
 * the task then asks the user to subscribe.
 */
public class SubscriptionRequiredException extends Exception {
    /**
     * Carries no message; the type alone signals the case.
     */
    public SubscriptionRequiredException() {
    }
}
