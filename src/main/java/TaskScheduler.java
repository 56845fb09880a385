import java.util.Timer;

/**
 * Maintain a heap, complementary to the event queue, of tasks posted
 * to a <code>TaskScheduler</code>, allowing prioritization even
 * after they are posted, up to the point when execution begins.
 */
public final class TaskScheduler {

	/**
	 * The wrapped internal, publicly-inaccessible <code>Timer</code>.
	 */
	private Timer timer;


	/**
	 * The priority queue of tasks.
	 */
	private EventHeap queue;


	/**
	 * Create a new <code>TaskScheduler</code> with a worker thread
	 * and a queue of size 10.
	 */
	public TaskScheduler() {
		this(10);
	}



	/**
	 * Create a new <code>TaskScheduler</code> with a worker thread
	 * and a queue of the given size.
	 */
	public TaskScheduler(int queueSize) {
		timer = new Timer();
		queue = new EventHeap();
		worker = new WorkerThread(this, queue, queueSize);
		thread = worker;

		worker.start();
	}



	/**
	 * The worker thread that pulls tasks from the heap and runs them.
	 */
	public WorkerThread worker;



	/**
	 * A listener for this scheduler's events.
	 */
	public ErrorListener listener;



	/**
	 * The thread that runs the tasks, for callers that must know whether they are on it.
	 */
	public Thread thread;



	/**
	 * Schedule the given task for execution immediately.
	 * 
	 * @param r the task to schedule
	 */
	public final void schedule(PriorityTask r) {
		// Immediate tasks go through the timer with zero delay, so they start from the timer
		// thread rather than the caller's thread.
		scheduleInternal(r, System.currentTimeMillis(), 0L);
	}



	/**
	 * Schedule the given task for a one-time execution after the given
	 * delay.
	 * 
	 * @param r the task to execute
	 * @param delay the amount of time to delay the task
	 */
	public final void schedule(PriorityTask r, long delay) {
		if (delay < 0)
			throw new IllegalArgumentException(new StringBuffer()
					.append("Delay[").append(delay).append("]").toString());
		scheduleInternal(r, System.currentTimeMillis() + delay, 0L);
	}



	/**
	 * Schedule the given task for repeating fixed-delay executions
	 * after the given delay.
	 * 
	 * @param r the task to execute
	 * @param delay the amount of time to delay the task's first execution
	 * @param period the execution period of the task; the timer makes 
	 *        a best effort to observe this period
	 */
	public final void scheduleDelayed(
			PriorityTask r, long delay, long period) {
		if (delay < 0) throw new IllegalArgumentException();
		if (period <= 0) throw new IllegalArgumentException();
		// The period is passed negated so that scheduleInternal picks fixed-delay repetition; a
		// positive period would select fixed-rate instead.
		scheduleInternal(r, System.currentTimeMillis() + delay, -period);
	}



	/**
	 * Schedule the given task on the internal timer. A zero period
	 * runs it once, a negative period repeats it with a fixed delay,
	 * and a positive period repeats it at a fixed rate. If the timer
	 * has been cancelled, it is replaced and the task is dropped.
	 * 
	 * @param r the task to execute
	 * @param nextEvent the system millisecond time at which to first
	 *        execute the task
	 * @param period the execution period of the task; non-repeating
	 *        tasks should pass in 0
	 */
	private void scheduleInternal(PriorityTask r, long nextEvent, long period) {
		if (timer == null) timer = new Timer();

		// A first execution time already in the past is clamped to zero, because Timer rejects
		// negative delays.
		long delay = nextEvent - System.currentTimeMillis();
		if (delay < 0) delay = 0L;

		ResetTask delegate = new ResetTask(this, r);
		try {
			if (period == 0) timer.schedule(delegate, delay); else
			if (period < 0) timer.schedule(delegate, delay, -period); else
							timer.scheduleAtFixedRate(delegate, delay, period);
		}
		catch (IllegalStateException e) {
			timer = new Timer();
		}
	}



	/**
	 * Put the given task on the queue at once, from the caller's thread, without going
	 * through the timer.
	 * 
	 * @param r the task to execute
	 */
	public final void execute(PriorityTask r) {
		runTask(this, r);
	}



	/**
	 * Schedule the given task once more after the given delay, as a
	 * repeating task does at the end of each run.
	 * 
	 * @param r the task to schedule again
	 * @param delay the amount of time to delay the next run
	 */
	public final void reschedule(PriorityTask r, long delay) {
		schedule(r, delay);
	}



	/**
	 * Clear all the tasks and stop the worker thread; the next
	 * <code>AppController.getTaskScheduler()</code> builds a new scheduler.
	 */
	public final void stop() {
		synchronized (queue) {
			cancelAll();
			worker.running = false;
		}
	}



	/**
	 * Clear all the tasks from this timer. Cancel the internal
	 * <code>Timer</code> implementation.
	 */
	public final void cancelAll() {
		// Clearing, waking the worker and cancelling the timer all happen under the queue lock, so
		// runTask cannot insert between these steps.
		synchronized (queue) {
			queue.clear();
			queue.notify();
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
	}



	/**
	 * Interrupt the internal <code>WorkerThread</code> if it is
	 * running a task, or throw an <code>IllegalStateException</code>
	 * if the worker is no longer running.
	 */
	public final void stopWorker() {
		// This dereferences worker before the null check below, so worker must be set; the
		// constructor always sets it.
		if (!worker.running) throw new IllegalStateException(
				"Timer already cancelled.");
		if (worker != null && worker.currentTask != null)
			worker.interrupt();
	}



	/**
	 * Enqueue the task in the heap, interrupting the worker thread if
	 * its current task compares higher than the given task, and waking
	 * up the worker thread if the task is now at the head of the heap.
	 * 
	 * @param targetScheduler the scheduler owning the queue
	 * @param t the task to enqueue
	 * @throws IllegalStateException if the worker is no longer running
	 */
	static void runTask(final TaskScheduler targetScheduler, final PriorityTask t) {

		/*
		 * The queue lock is held for the whole placement and
		 * notification so that the queue does not change meanwhile.
		 */
		final long sequence = System.currentTimeMillis();
		// The timestamp is taken before locking, so tasks that wait for the lock keep the order in
		// which they arrived.
		synchronized (targetScheduler.queue) {

			if (!targetScheduler.worker.running) {
				throw new IllegalStateException("Timer already cancelled.");
			}

			// A task already in the heap is not inserted twice and keeps its earlier sequence.
			if (targetScheduler.queue.contains(t)) return;

			/*
			 * Skip tasks in state 1 or 3; otherwise reset the task's
			 * timing and move it to state 1.
			 */
			synchronized (t.lock) {
				// States 1 and 3 are left untouched; every other state is reset and made queued
				// (1) under the task's own lock.
				if (t.state == 1 ||
						t.state == 3) 
					return;

				t.state = 0;
				t.sequence = sequence;
				t.timeout = 0;
				t.state = 1;
			}

			/*
			 * Interrupt the worker if its current task compares
			 * higher than this one.
			 */
			if (targetScheduler.worker.currentTask != null) {
				// A positive comparison means the running task ranks below the new one, so the
				// worker is interrupted to let it reach the new task.
				if (targetScheduler.worker.currentTask.comparePriority(t) > 0)
					targetScheduler.worker.interrupt();
			}

			targetScheduler.queue.insert(t);

			// nodes[1] is the heap root, so index 0 is never the head; waking the worker for lower
			// entries would change nothing.
			if (targetScheduler.queue.nodes[1] == t) {
				// wake the worker only when this task is at the head
				targetScheduler.queue.notify();
			}

		}
	}


}
