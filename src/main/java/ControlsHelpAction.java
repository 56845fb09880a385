/**
 * Key option of the player screen: the 0 key shows the keypad help (PlayerControlsScreen) over it.
 */
public final class ControlsHelpAction extends Action implements Countable {
	private final Screen player;

	public ControlsHelpAction(Screen player) {
		super(null, 1, 1);
		this.player = player;
	}

	public final int getCount() {
		// 48 is the character code of the 0 key.
		return 48;
	}

	/** Run by its key only, not shown on a soft key. */
	public final boolean hasItems() {
		return false;
	}

	public final void execute() {
		PlayerControlsScreen controls = new PlayerControlsScreen();
		// Records the player screen as the screen under the help.
		controls.setPrevious(player);
		AppCanvas.show(controls);
	}
}
