/** Row of the album screen: a label with the number of the album's tracks. */
public final class StatsView extends BaseItem {
	private final String title;
	/** Shown in the enabled colour while true. */
	public boolean active;

	public StatsView(String title, IntegerItem album) {
		super(album);
		this.title = title;
	}

	public final boolean isAvailable() {
		return active;
	}

	public final boolean isSelectable() {
		return false;
	}

	public final String getText() {
		// Read on each call, so the count follows the list; source must be a RecordList.
		return title + " (" + ((RecordList) source).getCount() + ")";
	}
}
