/**
 * An action labelled with setting string 446 that, when executed, records launch mode 1 and the
 * current time as the last launch in the statistics.
 */
public final class LaunchTimeTask extends Action {

    public LaunchTimeTask() {
        super(Settings.getString((short) 446), Settings.getString((short) 446), 8, 10);
    }

    public final void execute() {
        Statistics session = AppController.statistics();
        session.launchMode = 1;
        session.lastLaunch = System.currentTimeMillis();
    }
}
