/**
 * The search form's Clear command: empties the typed text and selects the first search kind.
 */
public final class ClearSearchAction extends Action
{
    private final SearchForm state;

    public ClearSearchAction(SearchForm session)
    {
        super(Settings.getString((short)137), Settings.getString((short)138), 8, 0);
        state = session;
    }

    public final void execute()
    {
        state.textField.setText("");
        // If the group has no rows, selectRow ignores index 0.
        state.choiceGroup.selectRow(0);
    }
}
