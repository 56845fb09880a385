/**
 * An action that shows a notice screen, first wrapped in a message dialog when the subscription
 * carries content text that is not blank. The notice is told whether the next action is a
 * NextCommand and whether the subscription is active, and it leads on to that action.
 */
public final class ShowMessageTask extends Action {
    private Action nextTask;
    private Screen screen;

    public ShowMessageTask(Action next, Screen owner) {
        this.nextTask = next;
        this.screen = owner;
    }

    public final Short getDefaultCode() {
        return new Short((short) -1);
    }

    public final void execute() {
        boolean hasContinuation = this.nextTask instanceof NextCommand;
        Screen dialog = new NoticeScreen(this.screen, hasContinuation,
                AppController.subscription != null && AppController.subscription.isActive(), this.nextTask);
        if (AppController.subscription != null && AppController.subscription.contentRef != null) {
            String messageText = AppController.subscription.contentRef.getValue();
            // Blank or whitespace-only text skips the wrapper, so only the notice appears.
            if (messageText != null && messageText.trim().length() > 0) {
                TimedDialog wrapper = new ErrorReport(Settings.format(AppController.subscription.contentRef.getValue(), Settings.messageStyle), dialog);
                MenuItem actions = new MenuItem(Settings.getString((short) 19),
                        Settings.getString((short) 19), 3, 0, this.screen);
                // The wrapper gets a command labelled with string 19 that leads to the owner
                // screen, and the wrapper itself leads on to the notice.
                wrapper.addCommand(actions);
                dialog = wrapper;
            }
        }
        AppController.display();
        AppCanvas.show(dialog);
    }
}
