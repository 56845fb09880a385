/**
 * Runs an action that does not run inline on a thread of its own, reporting its failure as an
 * inline run does.
 */
public final class CommandRunner implements Runnable {
	private final Action action;

	public CommandRunner(Action action) {
		this.action = action;
	}

	public final void run() {
		try {
			action.activate(action.host);
		} catch (Exception e) {
			ErrorListener sink = action.navigator != null ? action.navigator : AppController.rootListener;
			sink.onError(action, e);
		}
	}
}
