import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/** Play task of a fully cached queue entry: readies its player and starts it. */
public final class StartPlayerTask extends TaskBase {
	public StartPlayerTask(CachedPlayer target) {
		super(target);
		depth = 10;
		name = "play";
	}

	protected final void process() throws MediaException {
		try {
			player.realize();
			player.prefetch();
			// A player that has already started is neither started again nor reported.
			if (player.getState() != Player.STARTED) {
				player.start();
				// The platform's player (MicroEmulator's) posts no STARTED, only END_OF_MEDIA: the queue
				// hears the start from here, as it hears FETCH_STOPPED from FetchTask, and moves its download on.
				if (mediaListener != null) {
					mediaListener.playerUpdate(player, PlayerListener.STARTED, player);
				}
			}
			// Cleared only after a successful start; on MediaException it is set and the exception
			// is rethrown.
			player.loading = false;
		} catch (MediaException e) {
			player.loading = true;
			throw e;
		}
	}
}
