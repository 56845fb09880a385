/**
 * Header of the play queue screen: a track list node over the queue, ordered by SortOrderComparator.
 */
public final class QueueHeader extends TrackListNode implements HeaderSource
{
    private QueuePlayer queuePlayer;

    public QueueHeader( final QueuePlayer p_owner )
    {
        super( p_owner, new SortOrderComparator() );
        // Kept so getSelectedIndex can read the owner's selection. -1 means nothing is selected.
        queuePlayer = p_owner;
    }

    public final int getSelectedIndex()
    {
        // The owner must be a RecordList, or this cast throws ClassCastException.
        return ((RecordList) queuePlayer).selectedIndex;
    }
}
