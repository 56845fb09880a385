/**
 * Menu action that sends an empty message on the session connection and then resets the session
 * status to 0.
 */
public final class ClearSearchAction extends Action
{
    private final Session state;

    public ClearSearchAction(Session session)
    {
        super(Settings.getString((short)137), Settings.getString((short)138), 8, 0);
        state = session;
    }

    public final void execute()
    {
        state.textField.setText("");
        state.choiceGroup.selectRow(0);
    }
}
