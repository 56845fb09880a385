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
		// a task set before the run (a prompt's carrier) is the selection's own: onItemSelected
		// hands that one to the scheduler
		PriorityTask before = action.getCommand();
		try {
			action.activate(action.host);
			// A task the action left (a message to send) goes to the scheduler, as an inline run's does.
			PriorityTask task = action.getCommand();
			// A task equal to the one held before the run was set earlier, and is left in place.
			if (task != null && task != before) {
				// Detached from the action before it is scheduled.
				action.setCommand((PriorityTask) null);
				task.action = action;
				AppController.getTaskScheduler().schedule(task);
			}
		} catch (Exception e) {
			// The error goes to the action's navigator, or to the root listener if there is none.
			ErrorListener sink = action.navigator != null ? action.navigator : AppController.rootListener;
			sink.onError(action, e);
		}
	}
}
