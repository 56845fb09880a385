/**
 * Task that stores a playlist once its name was accepted, or one the account has that tracks are
 * added to: it takes the chosen tracks, joins the account's playlists and both are saved, and the
 * playlist is put to the server.
 */
final class PlaylistSaveTask extends PriorityTask {
    private final CatalogItem playlist;
    private final TrackListNode tracks;

    PlaylistSaveTask(PlaylistNameDialog owner, CheckNameTask check) {
        this(owner.provider, owner.listener);
        // The name check becomes the task's action.
        this.action = check;
    }

    /** Tracks added to a playlist the account already has (PlaylistItem): it is loaded first. */
    PlaylistSaveTask(CatalogItem playlist, TrackListNode tracks) {
        this.playlist = playlist;
        this.tracks = tracks;
        this.name = "playlist";
        this.depth = 10;
    }

    public final void doRun() throws Exception {
        RecordList playlists = AppController.purchaseModel.playlists;
        // The account's playlists are loaded first, so contains sees the stored ones.
        fetch(playlists);
        boolean kept = playlists.contains(this.playlist.fileId);
        if (kept) {
            fetch(this.playlist);
        }
        // Tracks are added before a new playlist joins the list, so both flushes include them.
        this.playlist.addAll(this.tracks.getChildSources());
        if (!kept) {
            playlists.addItem(this.playlist, true);
        }
        // Both are stored locally before the POST, so a failed request still leaves them saved.
        this.playlist.flush();
        playlists.flush();
        // the playlist is put to the server; its answer tells when the server stored it
        ServiceRequest request = Lookup.createRequest(this.playlist);
        request.method = "POST";
        request.body = this.playlist.serialize(this.playlist.getLocation());
        // The cache is bypassed so the answer comes from the server.
        request.useCache = false;
        java.io.InputStream in = ResourceStore.loadResource(request).stream;
        try {
            this.playlist.lastUpdate = new RecordFactory(false).readObject(in).lastUpdate;
        } finally {
            in.close();
        }
    }
}
