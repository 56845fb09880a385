/**
 * Message dialog state: the mode the user picked (1 to 3), which decides the message action sent.
 */
public class MessageModeChoice {
    /**
     * Set by the dialog before the sender runs. Values outside 1 to 3 are not checked here.
     */
    public int mode;
}
