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
		super(
				(confirm ? Settings.getString(AppController.dialogKeys.confirmTitle) : Settings.getString(AppController.dialogKeys.declineTitle)),
				(confirm ? Settings.getString(AppController.dialogKeys.confirmText) : Settings.getString(AppController.dialogKeys.declineText)),
				""
		);
		this.target = target;
		this.list = choices;

		if (target instanceof Screen) {
			setReturnTo(target);
		}

		list.addRow(Settings.getText((short) 21));
		list.addRow(Settings.getText((short) 22));
		list.selectRow(0);

		handler = new PlaybackAction(this);
		setDefaultOption(handler);
		setItemListener(AppController.stateListener);

		confirmed = defaultDecision;
		this.callback = callback;
	}

}
