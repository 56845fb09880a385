/**
 * Acts on the confirm dialog's selected row: row 0 sends a pause action for the dialog's target to
 * the state listener, row 1 sends a shutdown action, and any other row does nothing.
 */
public final class ExitConfirmReply extends Action
{
    private final ConfirmDialog dialog;

    public ExitConfirmReply(ConfirmDialog confirmdialog)
    {
        super(Settings.getString((short)9), Settings.getString((short)10), 4, 0);
        dialog = confirmdialog;
    }

    public final void execute()
        throws Exception
    {
        switch(dialog.list.selected)
        {
        case 0:
            AppController.stateListener.onItemSelected(new PauseAction(dialog.target), dialog);
            break;

        case 1:
            AppController.stateListener.onItemSelected(new ShutdownAction(AppController.appInstance), dialog);
            break;
        }
    }
}
