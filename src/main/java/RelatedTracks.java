/** Node of the tracks that go with an album, for the album screen's "more tracks" entry. */
public final class RelatedTracks extends TrackListNode {
	public RelatedTracks(IntegerItem album) {
		// The tracks are ordered by SortOrderComparator, as in the queue header and queue rows.
		super(album, new SortOrderComparator());
	}
}
