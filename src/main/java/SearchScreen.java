/**
 * Choice dialog of the play-queue search command: its rows are the choices, select runs the
 * handler, back returns to the previous screen.
 */
public final class SearchScreen extends Alert {
	private Option context;

	public SearchScreen(String title, String text) {
		super(title, text);
	}

	public final void setPrevious(Screen previous) {
		setNextItem(previous);
	}

	public final void setHandler(Option handler) {
		setCallback(handler);
	}

	/** The option the search was started from: the back command. */
	public final void setContext(Option context) {
		// The old command is removed first, so repeated calls leave only one back command on the
		// dialog.
		if (this.context != null) {
			removeCommand(this.context);
		}
		this.context = context;
		addCommand(context);
	}
}
