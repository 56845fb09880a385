/**
 * Puts a record into a list, or selects an index when no record is given, and then may release the
 * list.
 */
public final class SetItemTask extends PriorityTask
{
    private ItemList2 list;
    private Record item;
    private int index;
    private boolean refresh;
    private boolean applyOnExit;

    public SetItemTask(ItemList2 lbx, Record record)
    {
        this(lbx, record, true, true);
    }

    public SetItemTask(ItemList2 lbx, Record record, boolean refreshItem, boolean releaseOnExit)
    {
        list = lbx;
        item = record;
        depth = 10;
        refresh = refreshItem;
        applyOnExit = releaseOnExit;
    }

    /**
     * This form always selects by index, with refresh and release on exit both on.
     */
    public SetItemTask(ItemList2 lbx, int i)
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
            list.applyItem(item, refresh);
        else
            list.selectIndex(index);
        // Marks the list unallocated in the cache when a cache manager exists, then sends it event
        // 6.
        if(applyOnExit)
        {
            if(Record.cacheManager != null && list.isAllocated())
                Record.cacheManager.flushRecord(list, false);
            list.onEvent(list, (byte)6, null);
        }
    }
}
