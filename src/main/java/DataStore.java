import java.util.Hashtable;

/**
 * Handlers of cached files by record id (RecordEntry.getStatus reports an entry with a handler as
 * cached). syncTime is when the table was last filled.
 */
public final class DataStore {
    public static DataStore instance;
    public long syncTime;
    /**
     * Raw Hashtable keyed by RecordKey; fetch gives null when a key has no handler.
     */
    private final Hashtable handlers = new Hashtable();

    public final Object fetch(RecordKey key) {
        return handlers.get(key);
    }
}
