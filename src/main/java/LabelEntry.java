/** Provider of the label of a list entry, from the entry's data. */
public abstract class LabelEntry {
	/** The entry the label is for. */
	public Object data;

	public abstract String getTitle();
}
