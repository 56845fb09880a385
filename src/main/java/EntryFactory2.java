public final class EntryFactory2 extends TreeNode {

	public EntryFactory2(String s) {
		this.title = s;
	} 
	
	/**
	 * Assumes every row passed in is an IntegerRecord; any other type throws ClassCastException.
	 */
	public final BaseItem createItem(Record row) {
		return new IntegerRecordItem( (IntegerRecord)row);
	}

	public final BaseItem[] createItemArray(int size) {
		return new IntegerRecordItem[size];
	}
}
