/*
 * Base class for tasks that start media. startPlayer creates a player from a media source, hands
 * that player back to the source as its delegate, and attaches the task's listener.
 */
import java.io.IOException;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public abstract class PlayerTask extends PriorityTask {
    public PlayerListener mediaListener;

    public final void startPlayer(MediaSource exporter) throws IOException, MediaException {
        Player player = exporter.createPlayer();
        exporter.setDelegate(player);
        PlayerListener approvedListener = this.mediaListener;
        // A null player is still passed to setDelegate; only the listener attachment is skipped.
        if (player != null && approvedListener != null) {
            player.addPlayerListener(approvedListener);
        }
    }
}
