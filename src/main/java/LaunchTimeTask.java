/**
 * Command that records the launch mode and launch time.
 */
public final class LaunchTimeTask extends Command {

    public LaunchTimeTask() {
        super(Config.getString((short) 446), Config.getString((short) 446), 8, 10);
    }

    public final void onRun() {
        Statistics session = Globals.statistics();
        session.launchMode = 1;
        // Time in milliseconds since the epoch.
        session.lastLaunch = System.currentTimeMillis();
    }
}
