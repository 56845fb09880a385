// Wait screen shown while registration retries: it stays up until the registration run ends, then the screen behind it comes back.
public final class ProgressScreen extends TimedDialog {
    public ProgressScreen(Screen behind) {
        super(Settings.getText((short) 312));
        hideTitle(false);
        setVisible(false);
        setNextItem(behind);
    }

    /**
     * Ends the wait; after a failed run the screen behind comes back as well, and the task's
     * error is reported over it.
     */
    public final void finish(boolean completed) {
        if (this.nextItem != null) {
            AppController.getCanvas();
            Alerts.show(this.nextItem);
        }
    }
}
