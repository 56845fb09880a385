/**
 * Puts a record into a list, or selects an index when no record is given, and then may release the
 * list.
 */
public final class SetItemTask extends PriorityTask
{
    private RecordList list;
    private Record item;
    private int index;
    private boolean refresh;
    private boolean applyOnExit;

    public SetItemTask(RecordList lbx, Record record)
    {
        this(lbx, record, true, true);
    }

    public SetItemTask(RecordList lbx, Record record, boolean flag, boolean flag1)
    {
        refresh = true;
        applyOnExit = true;
        list = lbx;
        item = record;
        depth = 10;
        refresh = flag;
        applyOnExit = flag1;
    }

    /**
     * This form always selects by index, with refresh and release on exit both on.
     */
    public SetItemTask(RecordList lbx, int i)
    {
        refresh = true;
        applyOnExit = true;
        list = lbx;
        index = i;
        depth = 10;
    }

    public final void doRun()
        throws Exception
    {
        fetch(list);
        if(item != null)
            if(refresh)
                list.applyItem(item, true);
            else
                list.applyItem(item, false);
        else
            list.selectIndex(index);
        // Marks the list unallocated in the cache when a cache manager exists, then sends it event
        // 6.
        if(applyOnExit)
        {
            Record record = list;
            if(Record.cacheManager != null && record.isAllocated())
                Record.cacheManager.flushRecord(record, false);
            record.onEvent(record, (byte)6, null);
        }
    }
}
