/**
 * A connection setting being switched: the record whose mode flips, the screen shown afterwards,
 * and the record the change is logged for.
 */
public final class ConnectionForm {
    /**
     * A plain holder. Each field stays null until it is set.
     */
    public Record screen;
    public Screen server;
    public Record parent;
}
