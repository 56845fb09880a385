/**
 * Wait screen shown while registration retries: it stays up until the registration run ends, then
 * the screen behind it comes back.
 */
public final class ProgressScreen extends TimedDialog {
    public ProgressScreen(Screen behind) {
        super(Settings.getText((short) 312));
        hideTitle(false);
        // The screen starts hidden.
        setVisible(false);
        setNextItem(behind);
    }

    /**
     * Ends the wait once the run completed; after a failed run it stays up while the task is
     * retried, and an error that ends the retries is reported over it.
     */
    public final void finish(boolean completed) {
        // Only a completed run brings back the screen behind. After a failed run, or with no
        // screen behind, the screen stays as it is.
        if (completed && this.nextItem != null) {
            AppController.getCanvas();
            AppCanvas.show(this.nextItem);
        }
    }
}
