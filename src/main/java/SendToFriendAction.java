/**
 * Menu entry "send to a friend" of a track, album or artist: the user picks one of the member's
 * friends, then SendMessageTask sends it.
 */
public final class SendToFriendAction extends Action {
	/** What is sent. */
	public NamedEntry source;
	/** The recipients chosen. */
	public MemberEntry[] recipients;
	/** Field with a text of the user's to go with it; none here. */
	public TextInputField listener;
	/** Where the user returns after the sent notice. */
	public Option returnItem;
	private Alert picker;
	private Record[] friends;

	public SendToFriendAction(NamedEntry source, int priority) {
		super(Settings.getString((short) 229), null, 8, priority);
		this.source = source;
	}

	/**
	 * First run: the list of friends; run again by that list's select: sends to the one chosen, or
	 * with no friend returns.
	 */
	public final void execute() throws Exception {
		Screen from = AppCanvas.currentScreen;
		// The picker being the current screen marks this as the callback from the picker's select,
		// not a first run.
		if (picker == null || from != picker) {
			friends = AppController.purchaseModel.state.settings.getItemArray();
			picker = new Alert(getLabel(), null);
			if (friends != null) {
				for (int i = 0; i < friends.length; i++) {
					MemberEntry friend = (MemberEntry) friends[i];
					// A friend without a display name is listed by number.
					picker.choices.addRow(friend.getDisplayName() != null ? friend.getDisplayName() : friend.msisdn);
				}
			}
			// Row 0 is selected even when the list is empty. The bounds check below then sends
			// nothing.
			picker.choices.selectRow(0);
			picker.setCallback(this);
			picker.setNextItem(from);
			AppCanvas.show(picker);
		} else if (friends != null && picker.choices.selected >= 0 && picker.choices.selected < friends.length) {
			// Reached only with a selection inside the friends array; no friends or no selection
			// goes to the last branch.
			recipients = new MemberEntry[] { (MemberEntry) friends[picker.choices.selected] };
			returnItem = new MenuItem(picker.nextItem);
			// Clearing the picker makes the next run build a fresh list.
			picker = null;
			// run as a selected action, so that the task it leaves (the message joins the sent list) runs
			AppController.stateListener.onItemSelected(new SendMessageTask(this), from);
		} else {
			// no friend to send to: back to the screen it came from
			AppCanvas.show(picker.nextItem);
			picker = null;
		}
	}
}
