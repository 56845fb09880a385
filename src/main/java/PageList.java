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

    public final BaseItem createChild(Record obj)
    {
        return new ImageItem3((PlaybackState) obj);
    }

    public final BaseItem[] createChildArray(int size)
    {
        return new ImageItem3[size];
    }

    public final int getLevel()
    {
        return 1;
    }
}
