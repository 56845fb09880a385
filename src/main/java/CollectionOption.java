/**
 * The main menu's entry for the music library: the tracks kept for the user.
 */
public final class CollectionOption extends ContentItem {
	public CollectionOption() {
		// The library is both the item's list and the list of its tree node.
		super(Settings.getText((short) 501), Settings.getText((short) 501), AppController.purchaseModel.library,
				new TrackListNode(AppController.purchaseModel.library, new SortOrderComparator()), null, null);
	}
}
