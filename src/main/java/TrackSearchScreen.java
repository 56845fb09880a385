/**
 * Track controller that displays a track listing for a single track
 * together with its details.
 */
public final class TrackSearchScreen extends ListController
{
	/** The <code>TrackModel</code> */
	private TrackModel model;
	
	private TrackInfoView playlistInfo = null;
	
	/**
	 * Create a new instance with the given model.
	 * 
	 * @param loadableModel
	 */
	public TrackSearchScreen(TrackModel loadableModel)
	{
		super(loadableModel);
		loadableModel.title = Resources.getString((short) 110);
		model = loadableModel;
		// The model's track is the only source record of this controller.
		super.sources = new Record[] {loadableModel.track};
	}
	
	public TrackSearchScreen(IntegerItem item)
	{
		this(new TrackModel(item));
	}

	public final void buildView(ViewContainer displays)
	{
		IntegerItem q = model.track;
		AlbumHolder row = new AlbumHolder(q);
		// Removing this screen as a listener before adding it again stops repeated buildView calls
		// from registering it twice.
		if (model != null && model.listeners != null && model.listeners.contains(this))
		{
			model.listeners.removeElement(this);
		}
		model.setRow(row);
		model.addListener((ItemListener) this);
		playlistInfo = new TrackInfoView(q);
		playlistInfo.setRow(row);
		playlistInfo.setContainer(displays);
		// The header shows the track's info and shares one AlbumHolder row with the model. It is
		// followed by a stats view and a related-tracks list.
		displays.setHeader(playlistInfo, false);
		StatsView stats = new StatsView(Resources.getString((short) 445), q);
		stats.active = true;
		displays.addView(stats);
		// This local named model hides the field here. The RelatedTracks object only feeds the
		// list, and the field stays the TrackModel.
		RelatedTracks model = new RelatedTracks(q);
		ContentItem list = new ContentItem(Resources.getString((short) 108), Resources.getString((short) 108), q, model, new SortOrderComparator(), null);
		displays.addView(list);
		displays.focusIndex = -1;
		active = true;
	}
	
	public final void execute() throws Exception
	{
		super.execute();
		
		IntegerItem track = model.track;
		Record[] dataSources;
		// Loading covers the default lookup record and the track, and TrackListModel fetches each
		// of them that the lookup can find.
		dataSources = new Record[]{Lookup.getDefault(), 
					   track};
		runTask(new TrackListModel(dataSources));
	}
	
	public final NoticeRow getHelpText()
	{
		return NoticeRow.forCode((short) 413);
	}
	
	public final boolean isEmpty()
	{
		// The screen counts as empty exactly when the model holds no entries.
		if (model.getCount() == 0)
		{
			return true;
		}
		return false;
	}
	
	public final Short getIconKey()
	{
		return model.getIconKey();
	}
	
	public final Object[][] getSortOptions()
	{
		return model.getSortOptions();
	}
	
	public final Record[] getMembers()
	{
		return new Record[] {model.track};
	}
	
	public final String getTitle()
	{
		if (model.track != null)
		{
			return model.track.getDisplayName();
		}
		return null;
	}
}
