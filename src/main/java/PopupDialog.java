/**
 * Dialog with two options, the first selected, plus a button item.
 */
public final class PopupDialog extends TextDialog {
    OptionList menu;
    private PopupHandler handler;
    PopupListener listener;
    Screen screen;
    private ListItem content;

    public PopupDialog(String message, NextCommand next, int level, PopupListener listener, Screen screen) {
        super("", message, "");
        this.listener = listener;
        this.screen = screen;
        this.menu = this.options;
        this.menu.addOption(Config.getString((short) 21));
        this.menu.addOption(Config.getString((short) 22));
        this.menu.select(0);
        this.handler = new PopupHandler(this);
        this.content = new ButtonItem(Config.getString((short) 19), Config.getString((short) 19), 3, 0, screen);
        addItem(this.content);
        setHandler(this.handler);
        setDispatcher(Globals.dispatcher);
    }
}
