public class PrefixedTask extends PlayTrackCommand {
    public PrefixedTask(TrackListNode target, boolean direction, int act) {
        super(target, direction, act);
        // Repeat mode 2 and prefix from setting 29 are set on every instance.
        this.repeatMode = 2;
        this.title = Settings.getString((short) 29);
    }

    public PrefixedTask(TrackListNode target, int act) {
        this(target, true, act);
    }
}
