/**
 * Action that shows the playlist screen or the screen of the playback task.
 */
public final class PlaybackAction extends Action {
	/** The playback task. */
	private final PlaybackTask task;

	/**
	 * Creates a new instance.
	 * 
	 * @param player the playback task
	 */
	public PlaybackAction(PlaybackTask player) {
		task = player;
	}

	public final void execute() throws Exception
	{
		// An empty playlist goes straight to the playlist screen at the task's current position;
		// otherwise the playback screen is shown again.
		if (task.playlist.getCount() == 0)
		{
			PlaylistScreen skipToPlaylist = new PlaylistScreen(task.screen, task.tracks, task.position, 0);
			AppController.getCanvas().show(skipToPlaylist);
		}
		else
		{
			AppController.getCanvas().show(task.screen);
		}
	}
}
