/**
 * Notice shown after an entry has done its work; closing it (or its timeout) returns to the screen
 * it was opened from.
 */
public final class ResultScreen extends ErrorReport {
    /** The screen returned to. */
    public Screen backScreen;
    /** The command that returns to backScreen. */
    public BackItem backItem;

    public ResultScreen(String title, Screen back) {
        // One BackItem is made here and passed on, so the notice's command and backItem are the
        // same object.
        this(title, back, new BackItem(back));
    }

    public ResultScreen(Screen back) {
        this(Settings.getText((short) 0x01A0), back);
    }

    private ResultScreen(String title, Screen back, BackItem item) {
        super(title, item);
        this.backScreen = back;
        this.backItem = item;
        // Set to back as well, so the timeout leads to the same screen the back command shows.
        setNextItem(back);
    }

    /** The time in ms the notice stays up. */
    public final void setMode(int timeout) {
        setTimeout(timeout);
    }

    /** Return command of a result screen. */
    public static final class BackItem extends Action {
        public Screen targetScreen;

        BackItem(Screen target) {
            super(Settings.getText((short) 0x0014), Settings.getText((short) 0x0014), 4, 0);
            this.targetScreen = target;
        }

        public final void execute() {
            AppController.getCanvas();
            AppCanvas.show(this.targetScreen);
        }
    }
}
