/**
 * Node of the tracks of one album (an IntegerItem), in the album's order; the model of
 * TrackSearchScreen.
 */
public final class TrackModel extends TrackListNode {
	public IntegerItem track;
	private AlbumHolder row;

	public TrackModel(IntegerItem album) {
		// Children are sorted by SortOrderComparator; the album is both the source and the track
		// field.
		super(album, new SortOrderComparator());
		track = album;
	}

	public final void setRow(AlbumHolder row) {
		this.row = row;
	}

	/** The result code of the album's requests. */
	public final Short getIconKey() {
		// Null when the model was built with a null album.
		return track == null ? null : track.getShortCode();
	}

	/** The parameters of the album's requests. */
	public final Object[][] getSortOptions() {
		return track == null ? null : track.getTable();
	}
}
