import javax.microedition.media.MediaException;

/** Option that starts the play queue playing (its current entry). */
public final class PlayAction extends Action {
	private final QueuePlayer queue;

	public PlayAction(QueuePlayer queue) {
		super(null, 1, 0);
		this.queue = queue;
	}

	public final void execute() throws MediaException {
		// Without a queue nothing happens; start may throw MediaException.
		if (queue != null) {
			queue.start();
		}
	}
}
