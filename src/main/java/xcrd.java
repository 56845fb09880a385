/**
 * Thrown when the connection probe fails and connection retries are on.
 */
public final class xcrd extends Exception {
}
