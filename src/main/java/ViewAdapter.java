/**
 * Buffer state ordered by SortOrderComparator.
 */
public final class ViewAdapter extends TrackListNode implements HeaderSource
{
    private QueuePlayer owner3;

    public ViewAdapter( final QueuePlayer p_owner )
    {
        super( p_owner, new SortOrderComparator() );
        owner3 = p_owner;
    }

    public final int getSelectedIndex()
    {
        // The owner must be an RecordList, or this cast throws ClassCastException.
        return ((RecordList) owner3).selectedIndex;
    }
}
