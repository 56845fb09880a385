public class PlayTheseCommand extends PlayTrackCommand {
    public PlayTheseCommand(BufferState target, boolean direction, int act) {
        super(target, direction, act);
        // Repeat mode 2 and the title from text 29 are set on every instance.
        this.repeatMode = 2;
        this.title = Settings.getString((short) 29);
    }

    public PlayTheseCommand(BufferState target, int act) {
        this(target, true, act);
    }
}
