/**
 * Receives an event of a byte type about a record, along with an attachment object.
 */
public interface EventListener {
    void onEvent(Record item, byte eventType, Object attachment);
}
