import java.io.IOException;

import javax.microedition.media.MediaException;

/**
 * Base of the background jobs on one play-queue entry: each runs its step on the entry's player on
 * the worker thread.
 */
public abstract class TaskBase extends PlayerTask {
	protected CachedPlayer player;

	public TaskBase(CachedPlayer target) {
		player = target;
		name = "player";
	}

	public final CachedPlayer getTarget() {
		return player;
	}

	/** Drops the task from the queue; a running transfer of the entry is broken off too. */
	public final void cancel() {
		finish();
		// Only tasks that do not use the player break off a pending transfer; the others just
		// finish.
		if (player != null && !isReusable()) {
			player.cancelPending();
		}
	}

	/** Gives the entry a new platform player and lets mediaListener hear its events. */
	public final void initialize(CachedPlayer target) throws IOException, MediaException {
		startPlayer(target);
	}

	/**
	 * True for tasks that use the entry's player: they run under the entry's lock and create the
	 * player first when it has none. A task that only frees or downloads does not.
	 */
	public boolean isReusable() {
		return true;
	}

	/** Runs the step at once on the caller's thread. */
	public final void runNow() throws IOException, MediaException {
		// A task without an entry does nothing.
		if (player == null) {
			return;
		}
		if (!isReusable()) {
			// A download must not hold the entry's lock, which the screens take to start and stop it.
			process();
			return;
		}
		// The lock serializes this step with the screens that start and stop the entry.
		synchronized (player) {
			if (player.getDelegate() == null) {
				// The platform player is created on first use, under the same lock.
				initialize(player);
			}
			process();
		}
	}

	public void doRun() throws Exception {
		runNow();
	}

	/** The step itself. */
	protected abstract void process() throws IOException, MediaException;
}
