/**
 * A task that does nothing but carry a result code: running it puts that code (set with setCode)
 * in the log, as every task with a code is logged.
 */
public final class CodeCommand extends PriorityTask {
	/** The work is the logging PriorityTask does once the task has run. */
	public final void doRun() {
	}
}
