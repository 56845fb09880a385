/**
 * One record a TrackListModel loads: the record (source), the list it belongs to and its index
 * there.
 */
public final class SourceEntry {
	public final RecordList parent;
	public final Record source;
	public final int index;

	/**
	 * Values are stored as given; none is checked.
	 */
	public SourceEntry(RecordList parent, Record source, int index) {
		this.parent = parent;
		this.source = source;
		this.index = index;
	}
}
