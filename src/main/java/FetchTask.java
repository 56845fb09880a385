import java.io.IOException;

/**
 * Background download of a queue entry's music file; mediaListener hears FETCH_STOPPED once the file
 * is complete.
 */
public final class FetchTask extends TaskBase {
	public FetchTask(CachedPlayer target) {
		super(target);
		depth = 4;
		name = "fetch";
	}

	protected final void process() throws IOException {
		// A run that finds the file complete (the same task scheduled twice) announces nothing again.
		boolean complete = player.isCacheComplete();
		player.fetch(this);
		// Announced only by the run that completed the file, only when state is not 3 and a
		// listener is set.
		if (!complete && state != 3 && player.isCacheComplete() && mediaListener != null) {
			mediaListener.playerUpdate(player, "FETCH_STOPPED", player);
		}
	}

	public final boolean isReusable() {
		return false;
	}
}
