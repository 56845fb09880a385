/**
 * Label provider that supports {@link RecordEntry} elements rendered in lists.
 */
public final class TrackLabelProvider extends LabelEntry {
	/** Storage for the track target reference. */
	private RecordEntry track;

	public final String getTitle()
	{
		if (track == null)
		{
			// The track is taken from data on the first call only and cached.
			track = (RecordEntry) data;
		}
		String rating = "";
		// The rating is shown only when positive, for example "Song (4) - Artist".
		if (track.level > 0)
		{
			rating = new StringBuffer().append(" (").append(track.level).append(")").toString();
		}
		return new StringBuffer().append(track.getDisplayName()).append(rating).append(" - ").append(track.name).toString();
	}
}
