import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Moves a queue entry's player to a media time on a thread of its own, so the caller does not
 * block.
 */
public final class MediaSeekTask implements Runnable {
	private final CachedPlayer entry;
	private final Player player;
	private final long time;

	public MediaSeekTask(CachedPlayer entry, Player player, long time) {
		this.entry = entry;
		this.player = player;
		this.time = time;
	}

	public final void run() {
		// Holding the entry's lock keeps the seek from overlapping other code synchronized on that
		// entry; a MediaException goes unreported.
		synchronized (entry) {
			try {
				player.setMediaTime(time);
			} catch (MediaException e) {
			}
		}
	}
}
