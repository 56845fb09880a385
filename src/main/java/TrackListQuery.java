public final class TrackListQuery extends ContentItem
{
	private BufferState playlist;
	private ItemContainer cachedResult;
	public static SortKey sortOrder;
	
	public TrackListQuery(final BufferState playlist) {
		super(Settings.getString((short) 81), 
				Settings.getString((short) 81), 
				AppController.purchaseModel.defaultSettings, 
				new ItemTree(), 
				new SortOrderComparator(), 
				null);
		
		this.playlist = playlist;
	}
	
	/**
	 * The root is built once and reused; lastIndex is reset to -1 on every call.
	 */
	public final ItemContainer createRoot() {
		if (cachedResult == null) {			
			cachedResult = super.createRoot();
		}	
		cachedResult.lastIndex= -1;
		return cachedResult;
	}
	
	public final void bindPlaylist(ItemContainer parentNode, BufferState source) {		
		parentNode.addItem(new RecordEntry(playlist));
		if (source instanceof ItemTree) {
			((ItemTree)source).playlist = playlist;
		}
	}
	
	/**
	 * Only runs when the static sortOrder is set; it moves focus to that sort key's position among
	 * the root's children.
	 */
	public final void bindSort(ItemContainer parentNode, BufferState source)
	{
		if (sortOrder != null) {
			ItemContainer node = parentNode;
			BufferState model = source;
			final int indexOf = model.indexOf(sortOrder);
			final BufferState sourceModel = model;
			final ItemContainer rootNode = node;
			final int n = indexOf;
			ItemContainer rootNode2 = rootNode;
			final int focusIndex = rootNode2.children.findPosition(sourceModel, n);
			rootNode2.setFocusIndex(focusIndex);
		}
	}
}
