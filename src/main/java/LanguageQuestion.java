/**
 * Yes/no alert titled by settings string 362, whose answer goes to a LanguageChangeReply built
 * from this question and the restart screen. It stores the given index in a field and carries
 * Back, Cancel and every tab command as soft keys.
 */
public final class LanguageQuestion extends Alert {
    private Option backOption;
    private MenuItem cancelOption;
    private Option listener;
    /**
     * Field initializers run after the super call, so this already refers to the Alert's choice
     * group.
     */
    ChoiceGroup owner = choices;
    int index;

    /**
     * Builds the yes/no question with Cancel, Back and every tab command, restarting to the
     * given screen.
     */
    public LanguageQuestion(Screen screen, Option item, Action action, int index) {
        super(Settings.getString((short) 362), Settings.getString((short) 356), null);

        // instanceof is false for null, so a null screen leaves the next item unset.
        if (screen instanceof Screen) {
            this.setNextItem(screen);
        }

        this.index = index;
        this.owner.addRow(Settings.getString((short) 21));
        this.owner.addRow(Settings.getString((short) 22));
        this.listener = new LanguageChangeReply(this, screen);
        this.cancelOption = new MenuItem(Settings.getString((short) 19), Settings.getString((short) 19), 3, 0, screen);
        this.backOption = new ChildMenuItem(Settings.getString((short) 24), 2, 0, item);
        this.setCallback(this.listener);
        this.setItem(this.backOption);
        this.setItem(this.cancelOption);

        for (int i = 0; i < AppController.tabCommands.length; ++i) {
            this.setItem(AppController.tabCommands[i]);
        }

        this.setListener(AppController.stateListener);
    }

    /** Adds an option to the soft keys (Screen.addCommand). */
    private void setItem(Option option) {
        addCommand(option);
    }
}
