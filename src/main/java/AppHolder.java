/**
 * Holds the shared AppController instance, null until something assigns it.
 */
final public class AppHolder {
	public static AppController app = null;
}
