/**
 * Two-step action driven by the list field. When list is null, execute saves the current view and
 * shows an Alert with two choices, the second preselected, and registers itself as the callback.
 * The next execute reads the choice. Row 0 issues a CodeCommand with PICKER_DEFAULT_CODE, and any
 * other row passes the saved view and host to the state listener. list is then cleared, so the
 * following execute asks again.
 */
public final class ResetAction extends Action {
    private ChoiceGroup list;
    private Option returnTarget;

    public ResetAction() {
        super(Settings.getString((short) 452), null, 8, 0);
    }

    public final void execute() {
        // First call shows the choice dialog; the callback from that dialog applies the choice.
        if (list == null) {
            returnTarget = getView();
            Alert alert;
            (alert = new Alert(Settings.getString((short) 455), null)).setNextItem(host);
            list = alert.choices;
            list.addRow(Settings.getString((short) 21));
            list.addRow(Settings.getString((short) 22));
            list.selectRow(1);
            alert.setCallback(this);
            alert.setListener(AppController.stateListener);
            AppController.getCanvas();
            AppCanvas.show(alert);
        }
        else {
            if (list.selected == 0) {
                CodeCommand command;
                (command = new CodeCommand()).setCode(CodeConstants.PICKER_DEFAULT_CODE);
                setCommand(command);
            }
            else {
                AppController.stateListener.onItemSelected(returnTarget, host);
            }
            list = null;
        }
    }

    public final boolean isEnabled() {
        return true;
    }
}
