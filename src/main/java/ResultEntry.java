/**
 * Row of a result list: a record of a list (data) with the result code (icon key) and sort options
 * of the list it came from.
 */
public class ResultEntry extends BaseItem {
	public RecordList parent;
	public Record data;
	private Short iconKey;
	private Object[][] sortOptions;

	public ResultEntry() {
	}

	public final Short getIconKey() {
		return iconKey;
	}

	public final Object[][] getSortOptions() {
		return sortOptions;
	}

	public void setSource(Record source) {
		super.setSource(source);
		data = source;
		// Runs after super.setSource, so the status left by that call is used; a null status
		// leaves parent null.
		parent = status == null ? null : status.parentNode;
	}
}
