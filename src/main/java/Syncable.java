/** Record that SyncTask sends to the server when it is stale and available. */
public interface Syncable {
    /**
     * False keeps a stale record from being sent.
     */
    boolean isAvailable();
}
