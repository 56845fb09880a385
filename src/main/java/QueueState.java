/**
 * Row of the play-queue screen showing how many of its tracks are stored on the phone, while some
 * are still to be downloaded.
 */
public final class QueueState extends BaseItem {
	private int stored;
	private int total;

	/** Counts again; true while some track of the queue is not wholly stored. */
	public final boolean hasItems() {
		QueuePlayer queue = AppController.getMediaPlayer((Screen) null);
		RecordEntry[] entries = queue.getEntries();
		int complete = 0;
		for (int i = 0; i < entries.length; i++) {
			// Every queue entry must be a CachedPlayer, or this cast throws ClassCastException.
			if (((CachedPlayer) entries[i]).isCacheComplete()) {
				complete++;
			}
		}
		// getText shows these counts, so they are current only after hasItems has run. An empty
		// queue gives 0/0 and false.
		stored = complete;
		total = entries.length;
		return complete < entries.length;
	}

	public final boolean isSelectable() {
		return false;
	}

	public final String getText() {
		return stored + "/" + total;
	}
}
