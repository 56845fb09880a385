/**
 * Third row of the settings dialog: opens the offer page of the service in the phone's browser,
 * then goes on with the dialog's action.
 */
public final class MoreInfoAction extends Action {
	private final Action next;

	public MoreInfoAction(Action next) {
		// Both labels are text 170. Type 8 is an item entry, with priority 0.
		super(Settings.getText((short) 170), Settings.getText((short) 170), 8, 0);
		this.next = next;
	}

	/** The link runs as an action of its own; its callback is the dialog's action. */
	public final void execute() {
		UrlLauncherTask link = AppController.newStore(Settings.offerLink, false);
		// Set before the launcher is handed on, so the dialog's action follows the link.
		link.callback = next;
		AppController.stateListener.onItemSelected(link, host);
	}
}
