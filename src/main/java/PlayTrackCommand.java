public class PlayTrackCommand extends Command
{
	public int repeatMode= -1;
	public TrackList source;	
	private boolean singleTrack;

	public PlayTrackCommand() {
		super();
	}
	
	public PlayTrackCommand(String label, String alt, String icon,	
			TrackList list, boolean single, int priority) 
	{	
		super(label, alt, icon, 1, priority);
		source= list;	
		singleTrack= single;
	}

	
	
	public PlayTrackCommand(TrackList list, boolean single, int priority) {
		this("", "", (String) null, list, single, priority);
	}
	
	public PlayTrackCommand(TrackList srcList) {
		this(srcList, false, 0);
	}

	
	/**
	 * True when source has no record or its record is not allocated.
	 */
	public final boolean hasNoTracks() 
	{	
		boolean result= true;
		TrackRecord record;
		
		if ((record= source.record) != null) {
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
	 * Any exception counts as available; otherwise the list is available only if some item has
	 * level 0.
	 */
	private boolean checkAvailability() 
	{
		MediaNode parentNode;
		TrackList hub;
		TrackItem[] items;
		boolean availability= false;
		ListModel srcList;
		
		srcList= source;
		parentNode= srcList.parentNode;
		try {
			parentNode.activate();
			hub= new TrackList(parentNode, source.painter);
			hub.setFilter(source.getRules());
			hub.setPainter(source.painter);
			items= (TrackItem[])hub.getItems2();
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
		MediaNode parentNode;
		TrackList hub;
		ListModel srcList;
		TrackItem[] items;
		TrackItem item;
		srcList= source;
		parentNode= srcList.parentNode;
		if (getFallback()!= null) {
			getFallback().attach(parentNode);
		}
		hub= new TrackList(parentNode, source.painter);
		
		hub.setFilter(source.getRules());
		hub.setPainter(source.painter);
		hub.getChildCount();
		int i= getStartIndex();
		items= (TrackItem[])hub.getItems2();
		
		// without an active purchase, flagged tracks lead to the purchase prompt
		if (!App.purchaseModel.active) 
		{
			int n2= 0;
			boolean access= false;
			// In whole-queue mode, access is true only when every item is flagged. Counting starts
			// at i but is compared with the full length, so it can be true only when i is 0.
			if (isWholeQueue()) {
				for (int j= i; j < items.length; ++j) {
					if (items[j].publicFlag) {
						++n2;
					}
				}
				access= n2 == items.length;
			} else {		
				access= ((Track)items[i]).publicFlag;
			}
			if (access) 	
			{
				String targetUrl= App.purchaseModel.url;
				TimedDialog refDialog;
				if (targetUrl == null) 
				{
					String title= Config.getString((short) 492);
					String text= Config.getString((short) 456);
					App.getDisplay();
					refDialog= new AlertDialog(title, text, ScreenManager.defaultIcon);
				} else {
					MenuList dial;
					MenuDialog dialog= new MenuDialog(Config.getString((short) 493), Config.getString((short) 457), null);
					dial= dialog.body;
					LinkCommand commandLink= App.newLink(targetUrl, false);
					App.getDisplay();
					BackCommand backCommand= new BackCommand(ScreenManager.defaultIcon);
					commandLink.targetItem= backCommand;
					Action[] commands= new Action[] { backCommand, commandLink };
					App.getDisplay();
					dialog.setContent(new MenuCommand(dial, commands, ScreenManager.defaultIcon));
					dialog.setNextScreen(App.stateListener);
					dial.addRow(Config.getString((short) 458));
					dial.addRow(Config.getString((short) 459));
					dial.selectRow(0);
					refDialog= dialog;
				}
				App.getDisplay();
				ScreenManager.show(refDialog);
				return;
			}
		}
		Integer limit= Config.getNumber((short) 27);
		boolean nearLimit= false;
		if (limit != null) 
		{
			final int maxTracks= limit;
			int currentTracks= 0;
			MediaNode mediaPlayer= App.getMediaPlayer((Screen) null);
			
			if (mediaPlayer != null && !mediaPlayer.isEmpty()) {
				currentTracks= mediaPlayer.getCount();
			}
			// number of tracks being added
			int assumed;
			// Example: 10 items starting at 3 in whole-queue mode counts as 7; a list that is not
			// single-track counts all 10.
			if (isWholeQueue()) { assumed= items.length - i;
			} else if (!singleTrack) { assumed= items.length;
			} else {
				assumed= 1;
			}
			// warn if surpassing quota
			if (currentTracks + assumed > maxTracks) 
			{
				Config.setValue("playqueue.track.limit", Config.getStringAlt((short) 27));
				TimedDialog refDialog= new AlertDialog(Config.getString((short) 375), 
						(Command)getLabelAction());
				App.getDisplay();
				ScreenManager.show(refDialog);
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

		final boolean endOfList= items.length - 1 == i;
		item= items[i];
		Config.setValue("artistName", item.artist);
		Config.setValue("trackTitle", item.getTitle());
		PlaybackTask player;
		String trackText;
		
		if (singleTrack || endOfList) 
		{
			item= items[i];
			player= new PlaybackTask((Track)item, 
					source.getPlaylist(), repeatCode);
					
			trackText= getLabel();
			cacheComplete= ((Track)item).isCacheComplete();
			// Both flags read the same cache state on this path, so a fully cached single track
			// sets both to true.
			firstLoad= ((Track)item).isCacheComplete();

		} else 
		{
			player= new PlaybackTask(items, source.getPlaylist(), i, repeatCode);
		
			// stop once both a cached and an uncached track were found
			for (int j= i; j < items.length; j++) {
				Track track= (Track)items[j];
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
			
			if (source instanceof AlbumList) {
				typeCode= 69;
			} else if (source instanceof ArtistList) {
				typeCode= 68;
			}
			
			// When the list starts at index 0, the string code is offset by 3; for example, an
			// album goes from 69 to 72.
			final short code = (i == 0) ? (short)(typeCode + 3) : (short)typeCode;
			trackText = Config.getString(code);			
		}
			
		// key check before playing tracks that are not cached
		if (!cacheComplete && checkAvailability()) {
			String checkKey= Config.getStringAlt((short) 74);
			if (Config.expectedValue.equalsIgnoreCase(checkKey)) 
			{
				String serverKey= StoreManager.getMusicStore().getKey();
				if (!Config.getStoredKey().equals(serverKey)) 
				{
					TimedDialog mismatchAlert;
					String keyText= Config.getString((short) 424);
					mismatchAlert= new AlertDialog(keyText, (Command)getLabelAction());	
					if (listener instanceof Screen) { 
						mismatchAlert.setNextScreen(((Screen)listener));
					}					
					App.getDisplay();
					ScreenManager.show(mismatchAlert);
					return;
				}
			}
		}
		// ask about downloading tracks that are not cached
		if (!cacheComplete && Config.isAutoDownloadEnabled()) 
		{
			DownloadPromptDialog download= new DownloadPromptDialog(listener, 1, this);
			App.getDisplay();
			ScreenManager.show(download);
			return;
		}
		boolean limitWarning = false;
		String limitAlert = null;		
		
		// warn user about playback interruption
		if (!firstLoad && !nearLimit && ((MediaNode)App.getMediaPlayer((Screen) null)).isEmpty() && App.workerLog.size() > 0) 
		{
			limitWarning = true;
			if (singleTrack || endOfList || (i == 0 && !(source instanceof AlbumList))) {
				limitAlert = Config.getString((short) 426);
			} else {
				limitAlert = Config.getString((short) 425);
			}
		}

		Config.setValue("trackText", trackText);
		
		if (!cacheComplete) 
		{
			String downloadPrompt = Config.getString((short) 73);
			if (!singleTrack && !endOfList && (i != 0 || source instanceof AlbumList))
			{
				downloadPrompt = Config.getString((short) 74);
			}
			Config.setValue("downloadText", downloadPrompt);			
		} else
		{	Config.setValue("downloadText", "");
		}
		if (((MediaNode)App.getMediaPlayer((Screen) null)).isEmpty())
		{	Config.setValue("playedText", Config.getString((short) 77));
		} else
		{	Config.setValue("playedText", Config.getString((short) 76));
		}
		
		short repeatPrompt = 75;
		if (repeatCode == 1)
		{	repeatPrompt= 78;
		} else if (repeatCode == 2)
		{	repeatPrompt= 79;			
		}

		String toastMessage= 
			Config.getString(repeatPrompt);

		if (limitWarning)
		{
			ConfirmDialog warningDialog= new ConfirmDialog(new StringBuffer().append(toastMessage).append(" ").
				append(limitAlert).toString(),			
				this, repeatCode, player, listener);	
			App.getDisplay();
			ScreenManager.show(warningDialog);
			return;
		}
		Command gc = 
			((Command)getLabelAction());
		
		if (gc instanceof BackCommand){
			App.getDisplay();
			Screen screen= ScreenManager.screen;
			gc= new BackCommand(screen);
		}
		
		TimedDialog alert;
		alert= new AlertDialog(toastMessage, gc);
		// Timeout 3500, assumed to be in milliseconds; playback starts right after the alert is
		// shown, without waiting for it.
		alert.setTimeout(3500);

		if (listener instanceof Screen) {
			alert.setNextScreen(((Screen)listener));
		}
		
		App.getDisplay();
		ScreenManager.show(alert);
		player.start();

		return;
	}
	
	protected boolean isWholeQueue() {
		return false;
	}
	
	public final short getRequestCode() {
		return 516;
	}
	
	public boolean hasPlayableTracks() 
	{
		MediaNode parentNode;	
		ListModel srcList = source;
		
		if ((parentNode= srcList.parentNode) != null && 
				(parentNode.getTypeKey() != 10 || 
				parentNode.getSubCount() > 0)) {
			return true;
		}
		return false;
	}
	
	public int getStartIndex() 
	{
		int i = source.getSelectedIndex();
		i = source.toItemIndex(i);
		return i;
	}
	
	public String getLabel() {
		return Config.getString((short) 66);
	}
}
