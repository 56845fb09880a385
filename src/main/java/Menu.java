public final class Menu extends TreeNode {
	public Menu(String label) {
		super.label = label;
	}

	public final BaseItem createChild(Record record) {
		// Every child record must be a BaseQueue, or the cast fails.
		return new SeekableStreamPlayer((BaseQueue)record);
	}

	public final BaseItem[] createChildArray(int size) {
		return new SeekableStreamPlayer[size];
	}
}
