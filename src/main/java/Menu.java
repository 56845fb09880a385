/**
 * Tree node titled by its label whose rows are QueueRow views over BaseQueue records.
 */
public final class Menu extends TreeNode {
	public Menu(String label) {
		super.title = label;
	}

	public final BaseItem createItem(Record record) {
		return new QueueRow((BaseQueue)record);
	}

	public final BaseItem[] createItemArray(int size) {
		return new QueueRow[size];
	}
}
