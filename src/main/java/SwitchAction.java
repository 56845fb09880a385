/**
 * Select handler of a ConfirmDialog. Row 0 goes on with the dialog's callback, row 1 with the
 * store found for Settings.mainTarget, and any other row with null. The choice and the dialog's
 * target then go to the state listener.
 */
public final class SwitchAction extends Action {
    private final ConfirmDialog source;

    public SwitchAction(ConfirmDialog source) {
        super(Settings.getText((short) 9), Settings.getText((short) 10), 4, 0);
        this.source = source;
    }

    public final void execute() throws Exception {
        Action afterAction = null;

        switch (source.list.selected) {
        case 0:
            afterAction = source.callback;
            break;
        case 1:
            afterAction = AppController.findStore(Settings.mainTarget, false);
        }

        AppController.stateListener.onItemSelected(afterAction, source.target);
    }
}
