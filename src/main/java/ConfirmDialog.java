public final class ConfirmDialog extends Alert {
	ChoiceGroup list;
	Screen target;
	private Option handler;
	boolean confirmed;
	Action callback;

	/**
	 * The confirm flag selects title and text; defaultDecision only seeds confirmed. Rows 21 and
	 * 22 are added in that order, with the first selected.
	 */
	public ConfirmDialog(Screen target, boolean confirm, boolean defaultDecision, Action callback) {
		// Title and question about leaving while the music plays: 316/317 to confirm, 318/319 otherwise.
		super(
				(confirm ? Settings.getString((short) 316) : Settings.getString((short) 318)),
				(confirm ? Settings.getString((short) 317) : Settings.getString((short) 319)),
				""
		);
		this.target = target;
		this.list = choices;

		if (target instanceof Screen) {
			setNextItem(target);
		}

		list.addRow(Settings.getText((short) 21));
		list.addRow(Settings.getText((short) 22));
		list.selectRow(0);

		handler = new ExitConfirmReply(this);
		setCallback(handler);
		setListener(AppController.stateListener);

		confirmed = defaultDecision;
		this.callback = callback;
	}

	/**
	 * The warning PlayTrackCommand shows before playback would interrupt the downloads: the text
	 * over rows 21 and 22, the first selected. Select starts the playback on row 0; either row
	 * then returns to back.
	 */
	public ConfirmDialog(String text, PlayTrackCommand source, int repeatCode, PlaybackTask task, Screen back) {
		super("", text, "");
		this.target = back;
		this.list = choices;
		if (back != null) {
			setNextItem(back);
		}
		list.addRow(Settings.getText((short) 21));
		list.addRow(Settings.getText((short) 22));
		list.selectRow(0);
		handler = new StartPlayback(task);
		setCallback(handler);
		setListener(AppController.stateListener);
	}

	/** Select handler of the playback warning. */
	private final class StartPlayback extends Action {
		private final PlaybackTask task;

		StartPlayback(PlaybackTask task) {
			super(Settings.getText((short) 9), Settings.getText((short) 10), 4, 0);
			this.task = task;
		}

		public final void execute() throws Exception {
			if (list.selected == 0) {
				task.start();
			}
			AppController.getCanvas();
			AppCanvas.show(target);
		}
	}
}
