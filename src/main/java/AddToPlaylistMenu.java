public final class AddToPlaylistMenu extends ContentItem
{
	private BufferState playlist;
	private ItemContainer cachedResult;
	public static Record sortOrder;
	
	public AddToPlaylistMenu(final BufferState playlist) {
		super(Settings.getString((short) 81), 
				Settings.getString((short) 81), 
				AppController.purchaseModel.playlists, 
				new ItemTree(AppController.purchaseModel.playlists), 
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
		cachedResult.focusIndex= -1;
		return cachedResult;
	}
	
	public final void beforeAttach(ItemContainer parentNode, TreeNode source) {		
		parentNode.addItem(new NewPlaylistAction(playlist));
		if (source instanceof ItemTree) {
			((ItemTree)source).playlist = playlist;
		}
	}
	
	/**
	 * Only runs when the static sortOrder is set; it moves focus to that sort key's position among
	 * the root's children.
	 */
	public final void afterAttach(ItemContainer parentNode, TreeNode source)
	{
		if (sortOrder != null) {
			final int indexOf = source.indexOf(sortOrder);
			final int focusIndex = ((RangeEntry) parentNode.children.entries.get(source)).start + indexOf;
			parentNode.setFocusIndex(focusIndex);
		}
	}
}
