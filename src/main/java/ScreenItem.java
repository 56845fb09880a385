// Screen动作项
public class ScreenItem extends Action {
    public TrackListNode target;

    /**
     * Uses string 2 as the name and type 4.
     */
    public ScreenItem(TrackListNode jobNode) {
        this(Settings.getString((short) 2), 4, jobNode);
        this.target = jobNode;
    }

    public ScreenItem() {
        this(null);
    }

    public ScreenItem(String name, int type, TrackListNode jobNode) {
        super(name, null, 8, type);
        TrackListNode node = jobNode;
        this.target = jobNode;
    }

    /**
     * Opens the track query only when the target has a playback record; getTarget must not be
     * null.
     */
    public final void execute() {
        RecordList playbackRecord = this.getTarget().getPlaylist();
        if (playbackRecord != null) {
            AppController.stateListener.onItemSelected(new AddToPlaylistMenu(this.getTarget()), host);
        }
    }

    public TrackListNode getTarget() {
        return this.target;
    }
}
