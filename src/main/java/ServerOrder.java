/**
 * Named record that the server sends as an order to the phone; getTaskType says which task runs
 * it.
 */
public abstract class ServerOrder extends NamedEntry {
    /** 1 load bytes into a record, 2 a text/mode task, 3 an image task entry load, 4 a challenge. */
    public abstract int getTaskType();
}
