import java.util.Vector;

/**
 * Creates a new playlist.
 */
public final class PlaylistTask extends Action {

	private CatalogItem playlistScreen;
	private BufferState playlistSource;

	/**
	 * Constructor.
	 * 
	 * @param playlistSource
	 *            the source handed to the list screen.
	 */
	public PlaylistTask(BufferState playlistSource) {
		super(Settings.getText((short)82), null, 8, 0);
		this.playlistSource = playlistSource;
	}

	public PlaylistTask() {
		this(null);
	}

	/**
	 * A null setting 28 means there is no playlist limit.
	 */
	public final void execute() throws Exception {
		Integer minimum = Settings.getInteger((short)28);
		
		if (minimum != null) {
			int minimumValue = minimum.intValue();
			
			ItemList2 selectionQueue = AppController.purchaseModel.playlists;
			// A count at or above the limit refuses the request. With a limit of 5, a sixth
			// playlist is refused. The limit is stored and an error is shown instead.
			if (selectionQueue != null && selectionQueue.getCount() >= minimumValue) {
				Settings.put("user.playlist.limit", Settings.getProperty((short)28));
				// The playlist limit has been reached.
				ErrorReport errorMessage = new ErrorReport(Settings.getText((short)407), (Action)getView());
				AppController.getCanvas();
				AppCanvas.show(errorMessage);
				return;
			}
		}
		
		// The new playlist starts with an empty item list and is editable.
		this.playlistScreen = (CatalogItem)(Record.codec.createObject((byte)10,
			AppController.dataFacade.createGuid()));
		this.playlistScreen.setKind((byte)1);
		this.playlistScreen.setSortOrder((byte)1);
		this.playlistScreen.setState((byte)0);
		Vector itemList = new Vector();
		this.playlistScreen.setItems(itemList);
		
		this.playlistScreen.setEditable(true);
		
		TimedDialog screen = new PlaylistNameDialog(this.playlistScreen, getView(),
			this.playlistSource);

		AppController.getCanvas();
		// Returning from the list screen goes back to whatever screen is showing now.
		if (AppCanvas.currentScreen instanceof Screen) {
			AppController.getCanvas();
			screen.setNextItem(AppCanvas.currentScreen);
		}
		
		AppController.getCanvas();
		AppCanvas.show(screen);
	}
}
