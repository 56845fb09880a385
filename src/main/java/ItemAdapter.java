/**
 * Track list node whose children are ChildItem objects built from the source's options.
 */
public final class ItemAdapter extends TrackListNode
{
    public ItemAdapter(BaseQueue basequeue)
    {
        super(basequeue, new SortOrderComparator());
    }

    public final void setSource(Record record)
    {
        super.setSource(record);
        // The rules are replaced with fresh ones whenever the source changes.
        setComparator(new SortOrderComparator());
    }

    public final BaseItem createItem(Record record)
    {
        // Assumes the source implements ItemOptions; any other source throws ClassCastException.
        return new ChildItem(((ItemOptions) source).getOptions());
    }

    public final BaseItem[] createItemArray(int i)
    {
        return new ChildItem[i];
    }
}
