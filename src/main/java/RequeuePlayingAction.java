/**
 * The player screen's add-to-queue entry for the track that is playing: queues it once more and
 * repaints.
 */
public final class RequeuePlayingAction extends AddToQueueAction {
	private final Screen screen;

	public RequeuePlayingAction(Screen screen) {
		super(null, 9);
		this.screen = screen;
	}

	public final void execute() throws Exception {
		super.execute();
		// Repaints only after queuing returns. An exception from the base action skips the
		// repaint.
		screen.repaint(-1);
	}
}
