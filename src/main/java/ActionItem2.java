// 动作项
public final class ActionItem2 extends Action implements Countable {
    /**
     * 所有者
     */
    ChoiceGroup owner;
    PlaybackState listener;
    byte actionType;
    private String label;
    String memberName;
    public int version;
    Option context;
    Screen target;
    Alert request;

    public ActionItem2(String title, String firstName, String lastName, PlaybackState listener) {
        super(title, 8, 2);
        this.listener = listener;
        this.actionType = 12;
        this.label = firstName;
        this.memberName = lastName;
    }

    /**
     * Does nothing without a listener; otherwise opens a two-row dialog with the first row
     * selected, whose choice is handled by ActionJump.
     */
    public final void execute() {
        if (this.listener != null) {
            this.context = getView();
            this.target = host;
            // Stores the listener title under otherMemberName before the dialog opens, for later
            // reading.
            Settings.setValue("otherMemberName", this.listener.getTitleText());
            this.request = new Alert(this.label, "");
            this.request.setNextItem(this.target);
            this.owner = this.request.choices;
            this.owner.addRow(Settings.getString((short) 21));
            this.owner.addRow(Settings.getString((short) 22));
            this.owner.selectRow(0);
            this.request.setCallback(new ActionJump(this));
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
        return true;
    }
}
