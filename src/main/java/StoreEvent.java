/**
 * Change to the music store caused by the play queue; code 8: a removed entry's partial download
 * is deleted.
 */
public final class StoreEvent extends PriorityTask {
	public static final int REMOVED = 8;
	private final int code;
	private final CachedPlayer entry;

	public StoreEvent(int code, CachedPlayer entry) {
		this.code = code;
		this.entry = entry;
		name = "storeevent";
	}

	public final void doRun() throws Exception {
		// Complete downloads are kept, and any code other than REMOVED does nothing.
		if (code == REMOVED && entry != null && !entry.isCacheComplete()) {
			ResourceStore.getMusicStore().deleteRecord(entry);
			entry.cacheLoaded = false;
		}
	}
}
