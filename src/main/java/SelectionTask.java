/**
 * Option that, when run with a record, passes a SetItemTask for the inherited list and that
 * record, with refresh and the exit step off, to setCommand; its count is the public stage field.
 */
public final class SelectionTask extends BaseListTask
    implements Countable
{
    public int stage;

    public SelectionTask(Record record)
    {
        super(AppController.getMediaPlayer((Screen)null), record);
    }

    public final void execute()
        throws Exception
    {
        if(record != null)
            setCommand(new SetItemTask(list, record, false, false));
    }

    public final int getCount()
    {
        return stage;
    }

    public final boolean hasItems()
    {
        return true;
    }
}
