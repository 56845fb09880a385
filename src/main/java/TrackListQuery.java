public final class TrackListQuery extends QueryScreen
{
	private TrackList playlist;
	private ResultNode cachedResult;
	public static SortKey sortOrder;
	
	public TrackListQuery(final TrackList playlist) {
		super(Config.getString((short) 81), 
				Config.getString((short) 81), 
				App.purchaseModel.defaultSettings, 
				new PlaylistModel(), 
				new DefaultRenderer(), 
				null);
		
		this.playlist = playlist;
	}
	
	/**
	 * The root is built once and reused; lastIndex is reset to -1 on every call.
	 */
	public final ResultNode createRoot() {
		if (cachedResult == null) {			
			cachedResult = super.createRoot();
		}	
		cachedResult.lastIndex= -1;
		return cachedResult;
	}
	
	public final void bindPlaylist(ResultNode parentNode, ListModel source) {		
		parentNode.addItem(new PlaylistEntry(playlist));
		if (source instanceof PlaylistModel) {
			((PlaylistModel)source).playlist = playlist;
		}
	}
	
	/**
	 * Only runs when the static sortOrder is set; it moves focus to that sort key's position among
	 * the root's children.
	 */
	public final void bindSort(ResultNode parentNode, ListModel source)
	{
		if (sortOrder != null) {
			ResultNode node = parentNode;
			ListModel model = source;
			final int indexOf = model.indexOf(sortOrder);
			final ListModel sourceModel = model;
			final ResultNode rootNode = node;
			final int n = indexOf;
			ResultNode rootNode2 = rootNode;
			final int focusIndex = rootNode2.children.findPosition(sourceModel, n);
			rootNode2.setFocusIndex(focusIndex);
		}
	}
}
