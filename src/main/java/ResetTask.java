/*
 * Timer callback that puts a task back to state 0 and reruns it through its scheduler, unless its
 * state is already 3.
 */
import java.util.TimerTask;

final class ResetTask extends TimerTask {
    private PriorityTask task;
    private final TaskScheduler owner;

    ResetTask(final TaskScheduler owner,
			  final PriorityTask task) {
	this.owner = owner;
	this.task = task;
    }


    public final void run() {
	if (task.state != 3) {
	    task.state = 0;
	    TaskScheduler.runTask(owner, task);
	}
    }
}
