import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/** Play task of a fully cached queue entry: readies its player and starts it. */
public final class MediaPlayerItem extends TaskBase {
	public MediaPlayerItem(CachedPlayer target) {
		super(target);
		depth = 10;
		name = "play";
	}

	protected final void process() throws MediaException {
		try {
			player.realize();
			player.prefetch();
			if (player.getState() != Player.STARTED) {
				player.start();
			}
			player.loading = false;
		} catch (MediaException e) {
			player.loading = true;
			throw e;
		}
	}
}
