/** The album (IntegerItem) a track screen is about, shared by its model and its header. */
public final class AlbumHolder {
	/**
	 * The field is final, so the model and the header always hold the same album.
	 */
	public final IntegerItem album;

	public AlbumHolder(IntegerItem album) {
		this.album = album;
	}
}
