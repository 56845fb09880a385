/**
 * Select handler of FriendRequestAction's yes/no dialog: yes sends the member action to the server as a
 * message record, then both rows go back.
 */
public final class FriendRequestReply extends Action {
	private final FriendRequestAction item;

	public FriendRequestReply(FriendRequestAction item) {
		super(Settings.getText((short) 9), Settings.getText((short) 10), 4, 0);
		this.item = item;
	}

	/**
	 * Row 0 queues a record of the item's action type for the member, sent like a message
	 * (SendMemberMessageAction): it joins the member's orders and the sync tasks follow. Any row then
	 * returns through the item's context option to the screen the item was chosen on.
	 */
	public final void execute() {
		if (item.owner.selected == 0) {
			// Each reply creates a new record under a fresh id.
			NamedValueRecord request = (NamedValueRecord) Record.codec.createObject((byte) 60, AppController.dataFacade.createGuid());
			request.source = AppController.purchaseModel.member;
			request.kind = item.actionType;
			request.status = 7;
			request.name = item.memberName;
			request.value = item.member.msisdn;
			// Marked pending before it is added to the orders.
			request.setPending(true);
			OrderList orders = AppController.purchaseModel.member.orders;
			AddToListTask send = new AddToListTask(orders, request, true);
			send.nextTask = AppController.getSyncTasks();
			// The orders' status is set before the task is handed over as the command.
			orders.status = 5;
			setCommand(send);
		}
		// Runs for either row, so the second row also returns to the previous screen.
		AppController.stateListener.onItemSelected(item.context, item.target);
	}
}
