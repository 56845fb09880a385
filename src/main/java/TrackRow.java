/** The album (IntegerItem) a track screen is about, shared by its model and its header. */
public final class TrackRow {
	public final IntegerItem album;

	public TrackRow(IntegerItem album) {
		this.album = album;
	}
}
