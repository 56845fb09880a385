/**
 * Command of the play-queue screen: a notice with the number of tracks in the queue and their
 * total playing time.
 */
public final class QueueInfoAction extends Action {
	private final QueuePlayer queue;

	public QueueInfoAction(QueuePlayer queue) {
		super(Settings.getString((short) 357), Settings.getString((short) 357), 8, 7);
		this.queue = queue;
	}

	public final void execute() {
		RecordEntry[] entries = queue.getEntries();
		int seconds = 0;
		for (int i = 0; i < entries.length; i++) {
			// Each entry's pageCount is added up as its length in seconds.
			seconds += entries[i].pageCount;
		}
		StringBuffer text = new StringBuffer().append(entries.length).append(" - ").append(seconds / 60).append(':');
		// Pads the seconds to two digits. For example, 3 tracks of 125 s in all read "3 - 2:05".
		if (seconds % 60 < 10) {
			text.append('0');
		}
		text.append(seconds % 60);
		ErrorReport report = new ErrorReport(Settings.getText((short) 114), text.toString(), AppCanvas.currentScreen);
		AppCanvas.show(report);
	}
}
