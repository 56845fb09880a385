/*
 * Screen for the play queue. It registers as a listener on the source model, the shared media
 * player and the queue header. createRoot builds the commands and rows, and it must run before
 * updateCommands, which adds or removes them. Each item event resets the header and calls
 * updateCommands, so commands and rows appear while the queue has tracks and disappear when it is
 * empty. Player start and fetch-stop events move focus to the source model's selected row.
 */
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class PlayerScreen extends LayoutScreen implements PlayerListener {
	private QueuePlayer playerHolder;
	private QueueHeader queueHeader;
	private ItemAdapter sourceModel;
	private TrackListNode queueNode;

	private NowPlayingRow menuRecord;
	private QueueState queueState;

 	private AddToPlaylistAction addQueueToPlaylist;
	private AddToPlaylistAction addTrackToPlaylist;
	private PlayAllCommand playAllCommand;
	private QueueInfoAction infoModel;

	/**
	 * True means the four queue commands are not on the root; updateCommands clears it once they
	 * are added.
	 */
	private boolean mainAttached = true;
	/**
	 * Whether the now-playing row is on the root, so it is added or removed only once.
	 */
	private boolean recordAttached = false;
	private boolean queueAttached = false;


	public final boolean isActive() {
		// The screen is active whenever the shared player's record list holds at least one entry.
		if (!(((RecordList)AppController.getMediaPlayer(null)).isEmpty())) {
			return true;
		}
		return false;
	}

	public PlayerScreen(ItemAdapter sourceModel) {
		super(sourceModel, 80);
		this.sourceModel = sourceModel;
		sourceModel.addListener((ItemListener)this);
		playerHolder = AppController.getMediaPlayer(null);
		playerHolder.addPlayerListener(this);
		queueHeader = new QueueHeader(playerHolder);
		queueHeader.addListener((ItemListener)this);

		((Record)AppController.getMediaPlayer(null)).addObserver(this);
	}

    public final void beforeAttach(ItemContainer mainContainer, TreeNode node) {
    	// The queue header and a gap come before any node rows.
    	mainContainer.addComponent(queueHeader, false);
        mainContainer.addGap();
    }

	public final ItemContainer createRoot() {
		ItemContainer mainContainer = super.createRoot();

		playAllCommand = new PlayAllCommand(playerHolder);
		infoModel = new QueueInfoAction(AppController.getMediaPlayer(null));

		queueNode = new TrackListNode(playerHolder, null);
		((Record)playerHolder).addObserver(this);
		queueNode.hasChildren = true;
		queueNode.view = mainContainer;
		String title = Settings.getText((short) 114);
		queueNode.title = title;
		// The queue node and the header share text 114 as their title.
		queueHeader.title = title;

		addQueueToPlaylist = new AddToPlaylistAction(Settings.getText((short) 3), 7, queueNode);
		addTrackToPlaylist = new AddToPlaylistAction(Settings.getText((short) 2), 8, sourceModel);

		menuRecord = new NowPlayingRow();
		queueState = new QueueState();

		// The shuffle command becomes PlayTrackCommand.fallback and is also added to the root.
		mainContainer.addCommand(PlayTrackCommand.fallback = new ShuffleFavouritesCommand());
		mainContainer.layoutMode = 2;
		return mainContainer;
	}

	public final void updateCommands() {
		if (isActive()) {
			if (!recordAttached) {
				getRoot(true).addChild(menuRecord);
				recordAttached = true;
			}
	    	// While active, the queue-state row follows hasItems: it is added when items appear
	    	// and removed when they run out.
	    	if (!queueAttached && queueState.hasItems()) {
				getRoot(true).addChild(queueState);
				queueAttached = true;
			} else if (queueAttached && !queueState.hasItems()) {
    			getRoot(true).removeRow(queueState);
    			queueAttached = false;
    		}
			// The four commands are added once for each change from inactive to active.
			if (mainAttached) {
	   			getRoot(true).addCommand(playAllCommand);
				getRoot(true).addCommand(infoModel);

				getRoot(true).addCommand(addQueueToPlaylist);
				getRoot(true).addCommand(addTrackToPlaylist);
				mainAttached = false;
			}
		} else {
			// When the queue empties, the commands and both rows are removed and the flags are
			// reset.
			if (!mainAttached) {
				getRoot(true).removeCommand(infoModel);
				getRoot(true).removeCommand(playAllCommand);

				getRoot(true).removeCommand(addQueueToPlaylist);
				getRoot(true).removeCommand(addTrackToPlaylist);
				mainAttached = true;
			}
			if (recordAttached) {
				getRoot(true).removeRow(menuRecord);
				recordAttached = false;
			}
	    	if (queueAttached) {
    			getRoot(true).removeRow(queueState);
    			queueAttached = false;
    		}
		}
	}

	public final void onEvent(BaseItem eventSource, byte event, Object eventArg) {
		super.onEvent(eventSource, event, eventArg);
		// Sets the header again on every event, before the commands are updated.
		getRoot(true).setHeader((HeaderSource) queueHeader);
		updateCommands();
	}

	public final void execute() throws Exception {
		// autoCache is turned off before the inherited run.
		autoCache = false;
		super.execute();
	}

	public final void afterAttach(ItemContainer mainContainer, TreeNode node) {
		// With no container, the inherited attach step is skipped.
		if (mainContainer != null) {
			super.afterAttach(mainContainer, node);
		}
	}

	public final Short getDefaultCode() {
		return CodeConstants.PLAYER_SCREEN;
	}

	public final void onEvent(Record source, byte event, Object data) {
		super.onEvent(source, event, data);
		if (queueNode != null) {
			// The queue node follows the record that sent the latest event.
			queueNode.setSource(source);
		}
	}

	public final void playerUpdate(Player player, String status, Object data) {
		// Acts only on "started" or "FETCH_STOPPED" for a player that is in the queue, and only
		// once the root exists.
		if (status == "started" || status == "FETCH_STOPPED") {
			if (sourceModel != null &&
				getRoot(false) != null &&
				playerHolder != null &&
				data instanceof CachedPlayer &&
				playerHolder.indexOf((CachedPlayer)data) != -1) {
				focus(getRoot(false), sourceModel);
			}
		}
	}

	/** Focuses the node's selected row in the screen. */
	private static void focus(ItemContainer screen, TreeNode node) {
		// The root maps each node to its range of rows, so the focused row is start plus the
		// selected index; for example, start 3 and selection 2 focus row 5.
		RangeEntry rows = (RangeEntry) screen.children.entries.get(node);
		if (rows != null && node.getSelectedIndex() >= 0) {
			screen.setFocusIndex(rows.start + node.getSelectedIndex());
		}
	}
}
