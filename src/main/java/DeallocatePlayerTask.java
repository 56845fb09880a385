import javax.microedition.media.MediaException;

/** Task that frees the resources of a queue entry's player that is no longer about to play. */
public final class DeallocatePlayerTask extends TaskBase {
	/**
	 * The player comes from the queue entry given here; process only deallocates it.
	 */
	public DeallocatePlayerTask(CachedPlayer target) {
		super(target);
		depth = 9;
		name = "deallocate";
	}

	protected final void process() throws MediaException {
		player.deallocate();
	}

	public final boolean isReusable() {
		return false;
	}
}
