/**
 * A keypad lock command (lock, unlock, status); it remembers the screen it was chosen on.
 */
public final class KeypadCommand extends Option {
	/**
	 * Filled in by the caller after construction; the constructor leaves it null.
	 */
	public Screen target;

	public KeypadCommand(String title) {
		super(title, 1, 0);
	}
}
