/**
 * An alert showing a message above a two-row choice group, built from strings 21 and 22 with the
 * first row selected. It also has a command labelled with string 19 that leads to the given
 * screen. A WeeklySubscriptionTask built on this dialog serves as its callback, and the app's
 * state listener serves as its listener.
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
        this.menu = this.choices;
        this.menu.addRow(Settings.getString((short) 21));
        this.menu.addRow(Settings.getString((short) 22));
        this.menu.selectRow(0);
        this.handler = new WeeklySubscriptionTask(this);
        this.content = new MenuItem(Settings.getString((short) 19), Settings.getString((short) 19), 3, 0, screen);
        addCommand(this.content);
        setCallback(this.handler);
        setListener(AppController.stateListener);
    }
}
