// Action that adds a track list's tracks to a playlist: it opens the playlist choice (AddToPlaylistMenu)
public class AddToPlaylistAction extends Action {
    public TrackListNode target;

    /**
     * Uses string 2 as the name and type 4.
     */
    public AddToPlaylistAction(TrackListNode jobNode) {
        this(Settings.getString((short) 2), 4, jobNode);
        this.target = jobNode;
    }

    public AddToPlaylistAction() {
        this(null);
    }

    public AddToPlaylistAction(String name, int type, TrackListNode jobNode) {
        super(name, null, 8, type);
        this.target = jobNode;
    }

    /**
     * Opens the track query only when the target has a playback record; getTarget must not be
     * null.
     */
    public final void execute() {
        RecordList playbackRecord = this.getTarget().getPlaylist();
        if (playbackRecord != null) {
            // The playlist choice is passed on as if the user had selected it on the host screen.
            AppController.stateListener.onItemSelected(new AddToPlaylistMenu(this.getTarget()), host);
        }
    }

    /**
     * This is overridable, so a subclass can supply the target in place of the field.
     */
    public TrackListNode getTarget() {
        return this.target;
    }
}
