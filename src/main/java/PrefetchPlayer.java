import java.io.IOException;

import javax.microedition.media.MediaException;

/** Prefetch task of the queue entry that plays next: readies its player without starting it. */
public final class PrefetchPlayer extends TaskBase {
	public PrefetchPlayer(CachedPlayer target) {
		super(target);
		depth = 8;
		name = "prefetch";
	}

	protected final void process() throws IOException, MediaException {
		// Realized, then prefetched, leaving the player ready without starting it.
		player.realize();
		player.prefetch();
	}
}
