/**
 * Builds the controller off the calling thread and stores it on the midlet.
 */
public final class StartupTask implements Runnable {

    private final MusicStationMIDlet midlet;

    public StartupTask(MusicStationMIDlet midlet) {
        this.midlet = midlet;
    }

    public final void run() {
        try {
            // If construction throws, midlet.controller stays unset.
            midlet.controller = new AppController(midlet);
        } catch (Exception e) {
            //startup failures are ignored
        }
    }
}
