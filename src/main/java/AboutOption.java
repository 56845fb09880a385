/**
 * The main menu's entry for the user's favourite tracks (purchaseModel.playlistModel), the list
 * that FallbackSelector shuffles.
 */
public final class AboutOption extends ContentItem {
	public AboutOption() {
		super(null, Settings.getText((short) 502), AppController.purchaseModel.playlistModel,
				new BufferState(AppController.purchaseModel.playlistModel, new SortOrderComparator()), null, null);
	}

	public final int getEntryCount() {
		return AppController.purchaseModel.playlistModel.getCount();
	}
}
