/**
 * Maps the owner dialog's mode to an action code (1, 2, 3 give 9, 10, 11; any other gives 8) and
 * sends the message with it. It then reports the owner's follow-up action and this action's host
 * to the state listener.
 */
public final class SendMessageAction extends Action
{
    private final MessageSendTask owner;

    public SendMessageAction(MessageSendTask aMessageTask)
    {
        owner = aMessageTask;
    }

    public final void execute()
    {
        MessageModeChoice messageDialog = owner.dialog;

        byte action;
        switch (messageDialog.mode) {
            case 1:
                action = 9;
                break;

            case 2:
                action = 10;
                break;

            case 3:
                action = 11;
                break;

            default:
                action = 8;
                break;
        }

        // send the message, then dispatch the owner's follow-up action
        owner.sendMessage(action);
        AppController.stateListener.onItemSelected(owner.getAction(), host);
    }
}
