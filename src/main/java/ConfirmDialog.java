public final class ConfirmDialog extends DialogScreen {
	ChoiceList list;
	ItemHandler target;
	private Option handler;
	boolean confirmed;
	Action callback;

	/**
	 * The confirm flag selects title and text; defaultDecision only seeds confirmed. Rows 21 and
	 * 22 are added in that order, with the first selected.
	 */
	public ConfirmDialog(ItemHandler target, boolean confirm, boolean defaultDecision, Action callback) {
		super(
				(confirm ? Settings.getString(App.dialogKeys.confirmTitle) : Settings.getString(App.dialogKeys.declineTitle)),
				(confirm ? Settings.getString(App.dialogKeys.confirmText) : Settings.getString(App.dialogKeys.declineText)),
				""
		);
		this.target = target;
		this.list = choices;

		if (target instanceof ItemHandler) {
			setReturnTo(target);
		}

		list.addRow(Settings.getText((short) 21));
		list.addRow(Settings.getText((short) 22));
		list.selectRow(0);

		handler = new PlaybackAction(this);
		setDefaultOption(handler);
		setItemListener(App.stateListener);

		confirmed = defaultDecision;
		this.callback = callback;
	}

}
