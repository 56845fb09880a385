/**
 * List of the tracks just put into the play queue, the one at position focused; back returns to
 * the screen they were chosen on.
 */
public final class PlaylistScreen extends ScrollableList {
	public PlaylistScreen(Screen previous, RecordEntry[] tracks, int position, int first) {
		super(Settings.getString((short) 114));
		// Null tracks give an empty list.
		for (int i = first; tracks != null && i < tracks.length; i++) {
			addText(tracks[i].getDisplayName());
		}
		// Focus is relative to first: position 5, first 3 focuses row 2.
		selectedIndex = position - first;
		addCommand(new MenuItem(previous));
	}
}
