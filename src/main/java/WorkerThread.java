/*
 * Runs tasks from an EventHeap ordered by due time. The worker waits on the heap's monitor until
 * the head is due, removes it and runs it outside the lock, then repaints the canvas if the panel
 * is visible. Interrupted tasks return to the heap. Other failures get a retry policy that
 * reschedules the task after a fast or slow delay, or else they are reported to the scheduler's
 * listener. Once running is false, the loop still runs queued tasks and returns when the heap is
 * empty.
 */
import java.io.InterruptedIOException;

import javax.microedition.lcdui.Canvas;

public final class WorkerThread extends Thread
{
    // queue-management
    public boolean running = true;
    /**
     * Its monitor guards every read and change of the heap here and is the object the thread waits
     * on.
     */
    private EventHeap queue;

    // the task currently being executed
    protected PriorityTask currentTask = null;

    // the scheduler that owns this thread; its listener is told about failures
    private TaskScheduler host;

    // interruption handling
    public volatile boolean cancelled = false;

    WorkerThread(TaskScheduler host, EventHeap queue, int priority)
    {
        this.queue = queue;
        this.host = host;
        setPriority(priority);
    }

    /**
     * Never breaks a wait or sleep; it only raises cancelled, which code on this thread must poll,
     * as HttpFetcher.open does between its sleeps.
     */
    public final void interrupt()
    {
        cancelled = true;
    }

    public final void run()
    {
        try {
            // Repeats after each task or handled failure; it ends only through the empty-heap
            // return or an exception escaping the failure handlers.
            while (true) {
                try {
                    // Repeats only after dropping a state-3 head; every other path breaks out or
                    // throws.
                    for (;;) {
                        boolean shouldExec;
                        Exception interruption;
                        synchronized (queue) {
                            // wait for something to do
                            while (queue.isEmpty() && running) queue.wait();
                            // if we are not running and no more events exist, end the thread
                            if (queue.isEmpty()) return;

                            // the head of the heap is the next task due
                            currentTask = queue.nodes[1];
                            long dueTime;
                            long currentTime;
                            // The task's own lock orders this check against other threads changing
                            // its state while it is still in the heap.
                            synchronized (currentTask.lock) {
                                // drop tasks that were completed while still queued
                                if (currentTask.state == 3) {
                                    queue.removeMin();
                                    continue;
                                }

                                // is this task due for execution at this very moment?
                                currentTime = System.currentTimeMillis();
                                // sequence is read as the due time in milliseconds and compared
                                // with the wall clock.
                                shouldExec = ((dueTime = currentTask.sequence) <= currentTime);
                                if (shouldExec) {
                                    // take the task off the queue and mark it as executing
                                    queue.removeMin();
                                    currentTask.state = 2;
                                }
                            }
                            // not yet due: wait until it is (or until the queue changes)
                            if (!shouldExec) {
                                // Waits at most until the head is due; any notify on the heap
                                // wakes it sooner, and the outer loop reads the head again either
                                // way.
                                queue.wait(dueTime - currentTime);
                            }
                            interruption = null;
                        }

                        try {
                            if (shouldExec) {
                                // Reset before each task, so a cancel aimed at an earlier task
                                // does not stop this one.
                                cancelled = false;
                                currentTask.execute();
                                if (AppController.getCanvas() != null && AppController.getCanvas().panelVisible) {
                                    AppController.getCanvas();
                                    ((Canvas) AppController.getCanvas()).repaint();
                                }
                            }
                        } catch (InterruptedException ie) {
                            interruption = ie;
                        } catch (InterruptedIOException iioe) {
                            interruption = iioe;
                        }

                        // an interrupted task goes back on the queue unless it has completed
                        if (interruption != null) {
                            synchronized (queue) {
                                synchronized (currentTask.lock) {
                                    if (currentTask.state != 3) {
                                        currentTask.state = 1;
                                        // Requeued with state 1 and its retryCount unchanged,
                                        // unlike failures handled below.
                                        queue.insert(currentTask);
                                    }
                                }
                            }
                        }
                        break;
                    }
                } catch (InterruptedException exc) {
                } catch (InterruptedIOException exc) {
                } catch (Throwable t) {
                    try {
                        PriorityTask task = currentTask;
                        String name = t.getClass().getName();
                        boolean rescheduled = false;
                        if (task != null) {
                            // The mapper turns the throwable into a policy; a retry count of -1
                            // means no limit for that phase.
                            RetryPolicy policy = Settings.errorMapper.mapException(t, task, task.priorityName());
                            if (policy.cancelsBatch()) {
                                // The batch is cancelled before the retry decision, and that
                                // decision still runs for this task.
                                PriorityTask.cancelBatch(task.batch);
                            }
                            int retriesSoFar = task.retryCount;
                            byte fastRetries = policy.fastRetries();
                            byte slowRetries = policy.slowRetries();
                            // With 2 fast and 3 slow retries, failures at retryCount 0 and 1 wait
                            // fastDelay and counts 2 to 4 wait slowDelay. The sixth failure, at
                            // count 5, goes to the listener, since each retry adds one.
                            if (fastRetries != -1 && retriesSoFar >= fastRetries) {
                                // fast retries used up; retry with the slow delay while allowed
                                if (slowRetries == -1 || retriesSoFar < fastRetries + slowRetries) {
                                    long delay = policy.slowDelay();
                                    retriesSoFar++;
                                    task.retryCount = retriesSoFar;
                                    AppController.getTaskScheduler().schedule(task, delay);
                                    rescheduled = true;
                                }
                            } else {
                                long delay = policy.fastDelay();
                                retriesSoFar++;
                                task.retryCount = retriesSoFar;
                                AppController.getTaskScheduler().schedule(task, delay);
                                rescheduled = true;
                            }
                        }
                        if (rescheduled) {
                            task.priorityName();
                            // Retried failures are only logged; the listener hears only of
                            // failures that are not retried.
                            AppController.logError(name, t, task);
                        }
                        // not rescheduled: report the failure to the scheduler's listener
                        if (!rescheduled) {
                            ErrorListener listener = null;
                            if (host != null) {
                                listener = host.listener;
                            }
                            if (listener != null) {
                                listener.onError(currentTask, t);
                            }
                        }
                    } catch (Throwable e) {
                        // A failure inside the retry handling goes straight to the listener,
                        // carrying that new throwable.
                        ErrorListener listener;
                        if ((listener = host.listener) != null) {
                            listener.onError(currentTask, e);
                        }
                    }
                }
                // Cleared so a failure before the next task is taken is not charged to this one.
                currentTask = null;
            }
        } finally {
            synchronized (queue) {
                // let the queue know this worker has stopped
                running = false;
                // Runs whether the loop returned or an exception escaped: running drops to false
                // and every queued task is discarded.
                queue.clear();
            }
        }
    }
}
