/**
 * Buffer state ordered by SortOrderComparator.
 */
public final class ViewAdapter extends BufferState implements HeaderSource
{
    private QueuePlayer queuePlayer;

    public ViewAdapter( final QueuePlayer p_owner )
    {
        super( p_owner, new SortOrderComparator() );
        queuePlayer = p_owner;
    }

    public final int getSelectedIndex()
    {
        // The owner must be an ItemList2, or this cast throws ClassCastException.
        return ((ItemList2) queuePlayer).selectedIndex;
    }
}
