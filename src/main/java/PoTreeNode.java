/**
 * Tree node of the charts menu: one row per chart, a queue of tracks, of the list it is given.
 */
public final class PoTreeNode extends TreeNode {
	public PoTreeNode(ItemList2 charts) {
		super(charts);
	}

	public final BaseItem createItem(Record record) {
		return new QueueRow((BaseQueue) record);
	}

	public final BaseItem[] createItemArray(int size) {
		return new QueueRow[size];
	}
}
