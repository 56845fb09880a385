/**
 * The main menu's entry for the player view.
 */
public final class PlaybackScreen extends Action {
	public PlaybackScreen() {
		super(Settings.getText((short) 292), 8, 0);
	}

	public final void execute() {
		// The view factory must also be an Option, or the cast throws.
		AppController.stateListener.onItemSelected((Option) AppController.getViewFactory(), host);
	}
}
