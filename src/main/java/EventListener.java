/**
 * Receives an event of a given type on a data item, with an optional attachment.
 */
public interface EventListener {
    void onEvent(DataItem item, byte eventType, Object attachment);
}
