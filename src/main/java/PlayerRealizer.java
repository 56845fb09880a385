import java.io.IOException;

import javax.microedition.media.MediaException;

/**
 * Task that realizes its player. Before realizing, it initializes the player when it has no
 * delegate or its state is 0; without a player it does nothing.
 */
public final class PlayerRealizer extends TaskBase {
	public PlayerRealizer(CachedPlayer itemSource) {
		super(itemSource);
	}

	public final void process() throws IOException, MediaException {
		if (player != null) {
			if ((player.getDelegate() == null
					|| player.getState() == 0))
					{
						initialize(player);
					}
			player.realize();
		}
	}
}
