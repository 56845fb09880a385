/** Something of the catalogue shown with an info screen: a track, an album or a playlist. */
public interface MediaItem {
	String getName();

	/** Who it belongs to (a track's artist); null when unknown. */
	String getOwner();

	String getDescription();

	/**
	 * True when the item cannot be used as it stands.
	 */
	boolean isLocked();

	String getImageUrl();
}
