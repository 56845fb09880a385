/**
 * What the '#' key does: shows the player.
 */
public final class PoundKeyAction extends Action {
	public PoundKeyAction() {
		super("", 1, 0);
	}

	public final void execute() {
		AppController.getCanvas();
		// Shows the main panel whatever screen is current.
		AppCanvas.show(AppController.getMainPanel());
	}
}
