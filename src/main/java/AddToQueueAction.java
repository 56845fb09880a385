/** Track menu entry: adds the track to the end of the play queue. */
public class AddToQueueAction extends Action {
	protected RecordEntry track;

	public AddToQueueAction(Record source, int priority) {
		super(Settings.getString((short) 506), Settings.getString((short) 506), 8, priority);
		setSource(source);
	}

	public final void setSource(Record source) {
		// Any other source, null included, leaves track null. That hides the entry and makes
		// execute do nothing.
		track = source instanceof RecordEntry ? (RecordEntry) source : null;
	}

	public boolean isVisible() {
		return track != null;
	}

	public void execute() throws Exception {
		if (track != null) {
			QueuePlayer queue = AppController.getMediaPlayer((Screen) null);
			// Inserting at size() appends the track after the last queued item.
			queue.insertItem(track, queue, queue.size());
		}
	}
}
