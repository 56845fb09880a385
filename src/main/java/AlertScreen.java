/**
 * Dialog that may stay up while something runs: the user may be kept from cancelling or closing
 * it.
 */
public class AlertScreen extends TimedDialog {
    public AlertScreen(String text) {
        super(text);
    }

    public AlertScreen(String heading, String body) {
        super(heading, body);
    }

    /** Without cancelling the status icon at the top is not shown. */
    public final void setCancellable(boolean cancellable) {
        // Here setVisible controls the status icon, not the dialog.
        setVisible(cancellable);
    }

    /** Without closing the caption at the bottom, with which the user closes the dialog, is hidden. */
    public final void setClosable(boolean closable) {
        // Here showTitle controls the bottom caption, not a title.
        this.showTitle = closable;
    }
}
