/**
 * Plays the entries of a TrackListNode's parent list, starting from the selected item, after
 * rebuilding the list view with the source's filter and comparator. execute passes through a
 * series of gates in order: purchase flag, queue limit from setting 27, stored-key check,
 * auto-download prompt and interruption warning. Any gate that fires shows its own screen and
 * returns. Otherwise execute fills the Settings values, shows a 3.5-second notice and starts a
 * PlaybackTask. Subclasses can alter the run through isWholeQueue, getStartIndex, getLabel and
 * hasPlayableTracks.
 */
public class PlayTrackCommand extends Action
{
	/**
	 * execute maps 0, 1 and 2 to repeat codes 1, 2 and 3; -1 and any other value give 0.
	 */
	public int repeatMode= -1;
	public TrackListNode source;	
	/**
	 * When true, only the entry at the start index is played, and it counts as one track against
	 * the queue limit.
	 */
	private boolean singleTrack;
	/** The screen the command was chosen on. */
	private Screen listener;
	/** The queue screen's shuffle, once built: it shuffles the list played last. */
	static ShuffleFavouritesCommand fallback;

	public PlayTrackCommand() {
		super();
	}
	
	public PlayTrackCommand(String label, String alt, String icon,	
			TrackListNode list, boolean single, int priority) 
	{	
		super(label, alt, icon, 1, priority);
		source= list;	
		singleTrack= single;
	}

	
	
	public PlayTrackCommand(TrackListNode list, boolean single, int priority) {
		this("", "", (String) null, list, single, priority);
	}
	
	public PlayTrackCommand(TrackListNode srcList) {
		this(srcList, false, 0);
	}

	
	/**
	 * Returns false only when the source has a record and that record reports isAllocated; a null
	 * record counts as having no tracks.
	 */
	public final boolean hasNoTracks() 
	{	
		boolean result= false;
		Record record;
		
		if ((record= source.source) != null) {
			result= record.isAllocated();
		}
		
		if (!result) {
			return true;
		}
		return false;
	}
	
	public final boolean canPlay() {
		return checkAvailability();
	}
	
	
	/**
	 * Returns true as soon as one rebuilt entry has level 0. Any exception while activating or
	 * reading also yields true, while an empty list yields false.
	 */
	private boolean checkAvailability() 
	{
		RecordList parentNode;
		TrackListNode hub;
		RecordEntry[] items;
		boolean availability= false;
		TrackListNode srcList;
		
		srcList= source;
		parentNode= srcList.parentNode;
		try {
			parentNode.activate();
			hub= new TrackListNode(parentNode, source.painter);
			hub.setFilter(source.getFilter());
			hub.setComparator(source.painter);
			items= (RecordEntry[])hub.getChildSources();
			for (int i= 0; i < items.length; i++) 
			{
				if (items[i].level == 0) {
					availability= true;
					break;
				}
			}
		}  catch (Exception e) {
			availability= true;
		}
		return availability;
	}
	
	
	
	public void execute() throws Exception 
	{
		RecordList parentNode;
		TrackListNode hub;
		TrackListNode srcList;
		RecordEntry[] items;
		RecordEntry item;
		srcList= source;
		listener= host;
		parentNode= srcList.parentNode;
		// The shared fallback is attached to the parent list about to be played before the view
		// over that list is rebuilt.
		if (getFallback()!= null) {
			getFallback().attach(parentNode);
		}
		hub= new TrackListNode(parentNode, source.painter);
		
		hub.setFilter(source.getFilter());
		hub.setComparator(source.painter);
		hub.getChildCount();
		int i= getStartIndex();
		items= (RecordEntry[])hub.getChildSources();
		
		// without an active purchase, flagged tracks lead to the purchase prompt
		if (!AppController.purchaseModel.active) 
		{
			int n2= 0;
			boolean access= false;
			// For the whole queue, the count of flagged entries from i onward must reach
			// items.length. With i at 0 and 5 entries all flagged, n2 is 5 and the prompt is
			// shown.
			if (isWholeQueue()) {
				for (int j= i; j < items.length; ++j) {
					if (items[j].publicFlag) {
						++n2;
					}
				}
				access= n2 == items.length;
			} else {		
				access= ((RecordEntry)items[i]).publicFlag;
			}
			if (access) 	
			{
				String targetUrl= AppController.purchaseModel.url;
				TimedDialog refDialog;
				// With no purchase URL, a plain error report is shown. With one, the two rows pair
				// in order with the back item and the store launcher, whose callback is that same
				// back item.
				if (targetUrl == null) 
				{
					String title= Settings.getString((short) 492);
					String text= Settings.getString((short) 456);
					AppController.getDisplay();
					refDialog= new ErrorReport(title, text, AppCanvas.currentScreen);
				} else {
					ChoiceGroup dial;
					Alert dialog= new Alert(Settings.getString((short) 493), Settings.getString((short) 457), null);
					dial= dialog.choices;
					UrlLauncherTask commandLink= AppController.newStore(targetUrl, false);
					AppController.getDisplay();
					MenuItem backCommand= new MenuItem(AppCanvas.currentScreen);
					commandLink.callback= backCommand;
					Action[] commands= new Action[] { backCommand, commandLink };
					AppController.getDisplay();
					dialog.setCallback(new IndexedAction(dial, commands, AppCanvas.currentScreen));
					dialog.setListener(AppController.stateListener);
					dial.addRow(Settings.getString((short) 458));
					dial.addRow(Settings.getString((short) 459));
					dial.selectRow(0);
					refDialog= dialog;
				}
				AppController.getDisplay();
				AppCanvas.show(refDialog);
				return;
			}
		}
		Integer limit= Settings.getInteger((short) 27);
		boolean nearLimit= false;
		if (limit != null) 
		{
			// Worked example with a limit of 10 and 8 tracks queued: a single track adds 1 (9,
			// accepted). A whole queue of 12 entries starting at 10 adds 2 (10, sets nearLimit). A
			// 12-entry list adds 12 (20, error).
			final int maxTracks= limit;
			int currentTracks= 0;
			// A null or empty player counts as 0 queued tracks.
			RecordList mediaPlayer= AppController.getMediaPlayer((Screen) null);
			
			if (mediaPlayer != null && !mediaPlayer.isEmpty()) {
				currentTracks= mediaPlayer.getCount();
			}
			// number of tracks being added
			int assumed;
			if (isWholeQueue()) { assumed= items.length - i;
			} else if (!singleTrack) { assumed= items.length;
			} else {
				assumed= 1;
			}
			// warn if surpassing quota
			if (currentTracks + assumed > maxTracks) 
			{
				Settings.setValue("playqueue.track.limit", Settings.getProperty((short) 27));
				TimedDialog refDialog= new ErrorReport(Settings.getString((short) 375), 
						(Action)getView());
				AppController.getDisplay();
				AppCanvas.show(refDialog);
				return;
			}
			// set flag to warn at queue limit
			if (currentTracks + assumed == maxTracks) {
				nearLimit= true;
			}
		}
		int repeatCode= 0;
		switch (repeatMode) 
		{	case 0: { repeatCode= 1; break; }
			case 1: { repeatCode= 2; break; }
			case 2: { repeatCode= 3; break; }
			case -1: default:
		}
		boolean cacheComplete= true; 
		boolean firstLoad= false;

		// When the start index is the last entry, it is played through the single-entry branch,
		// the same as with singleTrack.
		final boolean endOfList= items.length - 1 == i;
		item= items[i];
		Settings.setValue("artistName", item.name);
		Settings.setValue("trackTitle", item.getTitle());
		PlaybackTask player;
		String trackText;
		
		if (singleTrack || endOfList) 
		{
			item= items[i];
			player= new PlaybackTask((RecordEntry)item, 
					source.getPlaylist(), repeatCode);
					
			trackText= getLabel();
			cacheComplete= new CachedPlayer(item, null).isCacheComplete();
			// firstLoad is taken from the same check on the same entry as cacheComplete.
			firstLoad= new CachedPlayer(item, null).isCacheComplete();

		} else 
		{
			// After the scan, cacheComplete is true only if every entry from i onward is cached,
			// and firstLoad is true if at least one is.
			player= new PlaybackTask(items, source.getPlaylist(), i, repeatCode);
		
			// stop once both a cached and an uncached track were found
			for (int j= i; j < items.length; j++) {
				CachedPlayer track= new CachedPlayer(items[j], null);
				if (!track.isCacheComplete()) {
					cacheComplete= false;
				} else {
					firstLoad= true;
				}
				if (!cacheComplete && firstLoad) {
					break;
				}
			}
			
			int typeCode= 67;  
			
			if (source instanceof TrackModel) {
				typeCode= 69;
			} else if (source instanceof ItemGroup) {
				typeCode= 68;
			}
			
			// Starting at index 0 adds 3 to the string code: a TrackModel gives 72 instead of 69,
			// an ItemGroup 71 instead of 68, and any other source 70 instead of 67.
			final short code = (i == 0) ? (short)(typeCode + 3) : (short)typeCode;
			trackText = Settings.getString(code);			
		}
			
		// key check before playing tracks that are not cached
		if (!cacheComplete && checkAvailability()) {
			String checkKey= Settings.getProperty((short) 74);
			// The key check runs only when setting 74 matches Settings.expectedValue, ignoring
			// case; otherwise uncached tracks continue straight on.
			if (Settings.expectedValue.equalsIgnoreCase(checkKey)) 
			{
				String serverKey= ResourceStore.getMusicStore().getKey();
				if (!Settings.getStoredKey().equals(serverKey)) 
				{
					TimedDialog mismatchAlert;
					String keyText= Settings.getString((short) 424);
					mismatchAlert= new ErrorReport(keyText, (Action)getView());	
					if (listener instanceof Screen) { 
						mismatchAlert.setNextItem(((Screen)listener));
					}					
					AppController.getDisplay();
					AppCanvas.show(mismatchAlert);
					return;
				}
			}
		}
		// ask about downloading tracks that are not cached
		if (!cacheComplete && Settings.isAutoDownloadEnabled()) 
		{
			// This command becomes the dialog's queue entry, which in MODE_ALWAYS is wrapped in a
			// TaskWrapper together with the listener screen.
			DownloadPromptDialog download= new DownloadPromptDialog(listener, 1, this);
			AppController.getDisplay();
			AppCanvas.show(download);
			return;
		}
		boolean limitWarning = false;
		String limitAlert = null;		
		
		// warn user about playback interruption
		if (!firstLoad && !nearLimit && ((RecordList)AppController.getMediaPlayer((Screen) null)).isEmpty() && AppController.workerLog.size() > 0) 
		{
			limitWarning = true;
			// String 426 is chosen when one track plays or when a list starts at 0 outside a
			// TrackModel; otherwise 425 is used.
			if (singleTrack || endOfList || (i == 0 && !(source instanceof TrackModel))) {
				limitAlert = Settings.getString((short) 426);
			} else {
				limitAlert = Settings.getString((short) 425);
			}
		}

		Settings.setValue("trackText", trackText);
		
		if (!cacheComplete) 
		{
			String downloadPrompt = Settings.getString((short) 73);
			// This is the exact negation of the alert test above, so string 74 always goes with
			// 425 and 73 with 426.
			if (!singleTrack && !endOfList && (i != 0 || source instanceof TrackModel))
			{
				downloadPrompt = Settings.getString((short) 74);
			}
			Settings.setValue("downloadText", downloadPrompt);			
		} else
		{	Settings.setValue("downloadText", "");
		}
		if (((RecordList)AppController.getMediaPlayer((Screen) null)).isEmpty())
		{	Settings.setValue("playedText", Settings.getString((short) 77));
		} else
		{	Settings.setValue("playedText", Settings.getString((short) 76));
		}
		
		// Repeat code 1 selects string 78, code 2 selects 79, and codes 0 and 3 keep 75.
		short repeatPrompt = 75;
		if (repeatCode == 1)
		{	repeatPrompt= 78;
		} else if (repeatCode == 2)
		{	repeatPrompt= 79;			
		}

		String toastMessage= 
			Settings.getString(repeatPrompt);

		if (limitWarning)
		{
			// The warning dialog receives the player, so this path returns without starting
			// playback here.
			ConfirmDialog warningDialog= new ConfirmDialog(new StringBuffer().append(toastMessage).append(" ").
				append(limitAlert).toString(),			
				this, repeatCode, player, listener);	
			AppController.getDisplay();
			AppCanvas.show(warningDialog);
			return;
		}
		Action gc = 
			((Action)getView());
		
		// A MenuItem view is replaced by a new MenuItem for the screen currently on display.
		if (gc instanceof MenuItem){
			AppController.getDisplay();
			Screen screen= AppCanvas.currentScreen;
			gc= new MenuItem(screen);
		}
		
		TimedDialog alert;
		alert= new ErrorReport(toastMessage, gc);
		alert.setTimeout(3500);

		if (listener instanceof Screen) {
			alert.setNextItem(((Screen)listener));
		}
		
		AppController.getDisplay();
		AppCanvas.show(alert);
		player.start();

		return;
	}
	
	protected boolean isWholeQueue() {
		return false;
	}
	
	public final short getId() {
		return 516;
	}
	
	public boolean hasPlayableTracks() 
	{
		RecordList parentNode;	
		TrackListNode srcList = source;
		
		// True when the parent list exists and is either not of type 10 or holds at least one
		// entry; a null parent gives false.
		if ((parentNode= srcList.parentNode) != null && 
				(parentNode.getType() != 10 || 
				parentNode.getCount() > 0)) {
			return true;
		}
		return false;
	}
	
	public int getStartIndex() 
	{
		// The raw selection is converted through toItemIndex, and execute indexes its entries with
		// the converted value.
		int i = source.getSelectedIndex();
		i = source.toItemIndex(i);
		return i;
	}
	
	public String getLabel() {
		return Settings.getString((short) 66);
	}

	static ShuffleFavouritesCommand getFallback() {
		return fallback;
	}
}
