/*
 * Creates a new empty playlist and asks for its name. If Settings integer 28 is set and the
 * purchase model already holds that many playlists, the limit is stored under user.playlist.limit
 * and an error is shown instead. Otherwise it builds an editable CatalogItem with a fresh GUID and
 * an empty item list, then shows a PlaylistNameDialog that leads back to the current screen.
 */
import java.util.Vector;

/**
 * Creates a new playlist.
 */
public final class NewPlaylistAction extends Action {

	private CatalogItem newPlaylist;
	private TrackListNode playlistSource;

	/**
	 * Constructor.
	 * 
	 * @param playlistSource
	 *            the source handed to the list screen.
	 */
	public NewPlaylistAction(TrackListNode playlistSource) {
		super(Settings.getText((short)82), null, 8, 0);
		this.playlistSource = playlistSource;
	}

	public NewPlaylistAction() {
		this(null);
	}

	public final void execute() throws Exception {
		Integer limit = Settings.getInteger((short)28);
		
		if (limit != null) {
			int limitValue = limit.intValue();
			
			RecordList playlists = AppController.purchaseModel.playlists;
			// Example: with a limit of 5 and 5 playlists, the check holds and no playlist is made;
			// a null list skips the check.
			if (playlists != null && playlists.getCount() >= limitValue) {
				Settings.put("user.playlist.limit", Settings.getProperty((short)28));
				// The playlist limit has been reached.
				ErrorReport errorMessage = new ErrorReport(Settings.getText((short)407), (Action)getView());
				AppController.getCanvas();
				AppCanvas.show(errorMessage);
				return;
			}
		}
		
		this.newPlaylist = (CatalogItem)(Record.codec.createObject((byte)10,
			AppController.dataFacade.createGuid()));
		this.newPlaylist.setKind((byte)1);
		this.newPlaylist.setSortOrder((byte)1);
		this.newPlaylist.setState((byte)0);
		Vector itemList = new Vector();
		this.newPlaylist.setItems(itemList);
		
		this.newPlaylist.setEditable(true);
		
		TimedDialog screen = new PlaylistNameDialog(this.newPlaylist, getView(),
			this.playlistSource);

		AppController.getCanvas();
		if (AppCanvas.currentScreen instanceof Screen) {
			AppController.getCanvas();
			screen.setNextItem(AppCanvas.currentScreen);
		}
		
		AppController.getCanvas();
		AppCanvas.show(screen);
	}
}
