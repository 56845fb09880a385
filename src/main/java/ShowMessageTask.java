/**
 * Shows a notice, placed behind a subscription message when the subscription has text.
 */
public final class ShowMessageTask extends Command {
    private Command nextTask;
    private Screen screen;

    public ShowMessageTask(Command next, Screen owner) {
        this.nextTask = next;
        this.screen = owner;
    }

    public final Short getPriority() {
        return new Short((short) -1);
    }

    public final void onRun() {
        // A next command is taken as a continuation only when it is a NextCommand.
        boolean hasContinuation = this.nextTask instanceof NextCommand;
        ModalScreen dialog = new NoticeScreen(this.screen, hasContinuation,
                Globals.subscription != null && Globals.subscription.isActive(), this.nextTask);
        if (Globals.subscription != null && Globals.subscription.notice != null) {
            String messageText = Globals.subscription.notice.getText();
            // Notice text that is empty or only spaces is skipped.
            if (messageText != null && messageText.trim().length() > 0) {
                MessageScreen wrapper = new MessageScreen(Config.format(Globals.subscription.notice.getText(), Config.messageStyle), dialog);
                ButtonItem actions = new ButtonItem(Config.getString((short) 19),
                        Config.getString((short) 19), 3, 0, this.screen);
                wrapper.addItem(actions);
                dialog = wrapper;
            }
        }
        Globals.display();
        ScreenManager.show(dialog);
    }
}
