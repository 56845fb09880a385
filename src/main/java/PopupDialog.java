/**
 * Dialog with two options, the first selected, plus a button item.
 */
public final class PopupDialog extends Alert {
    ChoiceGroup menu;
    private WeeklySubscriptionTask handler;
    PopupListener listener;
    Screen screen;
    private Action content;

    public PopupDialog(String message, NextCommand next, int level, PopupListener listener, Screen screen) {
        super("", message, "");
        this.listener = listener;
        this.screen = screen;
        this.menu = this.options;
        this.menu.addOption(Settings.getString((short) 21));
        this.menu.addOption(Settings.getString((short) 22));
        this.menu.select(0);
        this.handler = new WeeklySubscriptionTask(this);
        this.content = new MenuItem(Settings.getString((short) 19), Settings.getString((short) 19), 3, 0, screen);
        addItem(this.content);
        setHandler(this.handler);
        setDispatcher(AppController.dispatcher);
    }
}
