/**
 * Generic (no-op) listener implementation.
 */
public class EmptyListener implements Listener {
}
