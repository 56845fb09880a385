/**
 * Sender of a message for a dialog: sends it as the chosen action code and names the action that
 * follows.
 */
public abstract class MessageSendTask {
    public MessageModeChoice dialog;

    /**
     * action is the message action code. It is picked from dialog.mode.
     */
    public abstract void sendMessage(byte action);

    public abstract Action getAction();
}
