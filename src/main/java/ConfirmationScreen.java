/**
 * Prompt shown when a task finds that the server requires a subscription: yes opens the
 * subscription options, no goes back.
 */
public final class ConfirmationScreen extends Alert implements ItemListener2 {
    private final Screen previous;
    private final Action task;
    private Action declined;

    /**
     * The texts are the server's subscribe texts; task is what the user wanted to do, run once
     * the subscription has been taken.
     */
    public ConfirmationScreen(Screen previous, Action task) {
        super(getPromptTitle(), getPromptText());
        this.previous = previous;
        this.task = task;
        choices.addRow(Settings.getText((short) 21));
        choices.addRow(Settings.getText((short) 22));
        choices.selectRow(0);
        setNextItem(previous);
        setListener(this);
    }

    private static String getPromptTitle() {
        return getServerText(AppController.settingsModel.rightRef);
    }

    private static String getPromptText() {
        return getServerText(AppController.settingsModel.topRef);
    }

    /** A text the server sent with the licence, or "" when it sent none. */
    private static String getServerText(StringPairList text) {
        return text == null ? "" : Settings.format(text.getValue(), Settings.properties);
    }

    /** The action run when the user declines; without one the previous screen comes back. */
    public final void setAction(Action action) {
        this.declined = action;
    }

    public final void onItemSelected(Option item, Screen from) {
        if (item != TimedDialog.DEFAULT_OPTION) {
            AppController.stateListener.onItemSelected(item, this.previous);
        } else if (choices.selected == 0) {
            AppController.getCanvas();
            Alerts.show(new SubscriptionMenuScreen(this.previous, new MenuItem(this.previous), this.task, 1,
                    getPromptTitle(), getPromptText()));
        } else if (this.declined != null) {
            AppController.stateListener.onItemSelected(this.declined, this.previous);
        } else {
            AppController.getCanvas();
            Alerts.show(this.previous);
        }
    }
}
