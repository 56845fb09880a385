/**
 * Header of the play queue screen: a buffer state over the queue, ordered by SortOrderComparator.
 */
public final class QueueHeader extends BufferState implements HeaderSource
{
    private QueuePlayer queuePlayer;

    public QueueHeader( final QueuePlayer p_owner )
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
