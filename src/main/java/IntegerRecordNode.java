/**
 * Tree node whose rows are IntegerRecords, each wrapped in an IntegerRecordItem, with arrays of
 * that element type.
 */
public final class IntegerRecordNode extends TreeNode {

	public IntegerRecordNode(String s) {
		this.title = s;
	} 
	
	public final BaseItem createItem(Record row) {
		return new IntegerRecordItem( (IntegerRecord)row);
	}

	public final BaseItem[] createItemArray(int size) {
		return new IntegerRecordItem[size];
	}
}
