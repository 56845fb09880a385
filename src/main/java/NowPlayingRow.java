/** Row of the play-queue screen naming the track that plays now and its artist. */
public final class NowPlayingRow extends BaseItem {
	public final boolean isSelectable() {
		return false;
	}

	public final String getText() {
		CachedPlayer current = AppController.getMediaPlayer((Screen) null).currentItem();
		if (current == null) {
			return "";
		}
		String artist = current.getOwner();
		// Gives "Title - Artist", or the title alone when there is no artist. The text is empty
		// when nothing plays.
		return artist == null ? current.getDisplayName() : current.getDisplayName() + " - " + artist;
	}
}
