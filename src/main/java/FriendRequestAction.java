/**
 * Opens a yes/no dialog about a member and keeps what FriendRequestReply needs: the action type,
 * the member's name and number, and where to return.
 */
public final class FriendRequestAction extends Action implements Countable {
    /** The dialog's yes/no rows. */
    ChoiceGroup owner;
    MemberEntry member;
    byte actionType;
    private String label;
    String memberName;
    public int version;
    Option context;
    Screen target;
    Alert request;

    public FriendRequestAction(String title, String dialogText, String memberName, MemberEntry member) {
        super(title, 8, 2);
        this.member = member;
        // Fixed at 12 and copied into the kind of the record that FriendRequestReply sends.
        this.actionType = 12;
        this.label = dialogText;
        this.memberName = memberName;
    }

    /**
     * Does nothing without a member; otherwise opens a two-row dialog with the first row
     * selected, whose choice is handled by FriendRequestReply.
     */
    public final void execute() {
        if (this.member != null) {
            // Taken when the dialog opens, so the reply returns to the screen the action was
            // chosen on.
            this.context = getView();
            this.target = host;
            // Stores the member's name under otherMemberName before the dialog opens, for later
            // reading.
            Settings.setValue("otherMemberName", this.member.getTitleText());
            this.request = new Alert(this.label, "");
            this.request.setNextItem(this.target);
            this.owner = this.request.choices;
            this.owner.addRow(Settings.getString((short) 21));
            this.owner.addRow(Settings.getString((short) 22));
            // FriendRequestReply reads the selected index; only row 0 sends anything.
            this.owner.selectRow(0);
            this.request.setCallback(new FriendRequestReply(this));
            this.request.addCommand(this.context);
            this.request.setListener(AppController.stateListener);
            AppController.getCanvas();
            AppCanvas.show(this.request);
        }
    }

    /**
     * Reports the version field as the count.
     */
    public final int getCount() {
        return this.version;
    }

    public final boolean hasCount() {
        // Always reports a count, even while version is 0.
        return true;
    }
}
