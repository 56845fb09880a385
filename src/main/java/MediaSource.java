import java.io.IOException;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Source of a platform player: creates the player and keeps it as the one it wraps (CachedPlayer).
 */
public interface MediaSource {
	Player createPlayer() throws IOException, MediaException;

	/**
	 * Keeps the given player as the one this source wraps.
	 */
	void setDelegate(Player player);
}
