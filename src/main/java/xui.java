/**
 * Error raised by the drawn UI (a failed paint or key handler), reported to the error listener.
 */
public class xui extends RuntimeException {
	/**
	 * Unchecked, so paint and key handlers can throw it without declaring it.
	 */
	public xui(String message) {
		super(message);
	}
}
