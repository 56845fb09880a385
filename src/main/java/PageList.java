/**
 * First-level list whose children are playback nodes.
 */
public final class PageList extends ItemList
{
    /**
     * Constructor for PageList.
     */
    public PageList()
    {
        super();
    }

    /**
     * Constructor for PageList.
     */
    public PageList(ListSection thisHome)
    {
        setSource(thisHome);
    }

    public final ModelNode createChild(Element obj)
    {
        return new PlaybackNode((PlaybackState) obj);
    }

    public final ModelNode[] createChildArray(int size)
    {
        return new PlaybackNode[size];
    }

    public final int getLevel()
    {
        return 1;
    }
}
