/**
 * The main menu's entry for the user's favourite tracks (purchaseModel.playlistModel), the list
 * that ShuffleFavouritesCommand shuffles.
 */
public final class FavouritesOption extends ContentItem {
	public FavouritesOption() {
		super(Settings.getText((short) 502), Settings.getText((short) 502), AppController.purchaseModel.playlistModel,
				new TrackListNode(AppController.purchaseModel.playlistModel, new SortOrderComparator()), null, null);
		// while the list is empty it says so
		state = 412;
	}

	/** The empty list's text, as MyListScreen's (412). */
	public final NoticeRow getLock() {
		return NoticeRow.forCode(state);
	}

	public final boolean isPersistent() {
		// as MyListScreen's: only once the list is loaded and holds no tracks
		return ((BaseItem) ownerContent).source.isLoaded() && ownerContent.getChildCount() == 0;
	}

	public final int getEntryCount() {
		// Counted on the model, not on the node's children.
		return AppController.purchaseModel.playlistModel.getCount();
	}
}
