/**
 * Marker interface for listener objects; it has no members.
 */
public interface Listener {
}
