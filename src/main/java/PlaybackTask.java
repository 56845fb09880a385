import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Puts tracks chosen in a list into the play queue and starts them as the play mode says
 * (PlayTrackCommand's repeat code).
 */
public final class PlaybackTask {
	/** Mode 0: add at the end (playing starts when nothing plays); 1: play now; 2: play next; 3: the queue is replaced by them. */
	public static final int APPEND = 0, PLAY_NOW = 1, PLAY_NEXT = 2, REPLACE = 3;

	public RecordList playlist;
	public RecordEntry[] tracks;
	/** Index in tracks of the first track added. */
	public int position;
	/** The screen the tracks were chosen on. */
	public Screen screen;
	private final int mode;

	public PlaybackTask(RecordEntry track, RecordList playlist, int mode) {
		this(new RecordEntry[] { track }, playlist, 0, mode);
	}

	public PlaybackTask(RecordEntry[] items, RecordList playlist, int index, int mode) {
		this.tracks = items;
		this.playlist = playlist;
		this.position = index;
		this.mode = mode;
		// The screen current when the task is built, not when it starts.
		this.screen = AppCanvas.currentScreen;
	}

	public final void start() throws MediaException {
		// Locked so the inserts and the start decision see one queue state.
		QueuePlayer queue = AppController.getMediaPlayer((Screen) null);
		synchronized (queue) {
			// Read before the close below changes the player's state.
			boolean playing = queue.getState() == Player.STARTED;
			if (mode == REPLACE) {
				queue.close();
				// Removed from the end so the remaining indices do not shift.
				for (int i = queue.size() - 1; i >= 0; i--) {
					queue.removeItem(i);
				}
			}
			int at = queue.size();
			if ((mode == PLAY_NOW || mode == PLAY_NEXT) && !queue.isEmpty()) {
				// Right after the current entry, clamped to the size. E.g. current 2 of 5 entries:
				// insert at 3.
				at = Math.min(queue.currentIndex + 1, queue.size());
			}
			int start = at;
			// Tracks before position are skipped.
			for (int i = position; i < tracks.length; i++) {
				queue.insertItem(tracks[i], queue, at++);
			}
			// A queue that awaited its first track has started a downloaded one as it was inserted;
			// a second start would close it and start it again.
			CachedPlayer first = at > start ? (CachedPlayer) queue.getItem(start) : null;
			// APPEND and PLAY_NEXT start only when nothing was playing; an entry already scheduled
			// next is not started again.
			if (first != null && (mode == PLAY_NOW || mode == REPLACE || !playing)
					&& (queue.nextItem == null || queue.nextItem.getTarget() != first)) {
				queue.scheduleItem(first, 0L);
			}
		}
	}
}
