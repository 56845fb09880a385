/*
 * Closes the player handed to the constructor when processed, and does nothing if it is null;
 * isReusable returns false, so an instance serves one run.
 */
import java.io.IOException;

import javax.microedition.media.MediaException;

public final class ClosePlayerTask extends TaskBase {

    public ClosePlayerTask(CachedPlayer playerTask) {
        super(playerTask);
    }

    public final void process() throws IOException, MediaException {
        if (player != null) {
            player.close();
        }
    }

    public final boolean isReusable() {
        return false;
    }

}
