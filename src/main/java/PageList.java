/**
 * Level-one tree node whose children are MemberItems built from MemberEntry records; the second
 * constructor sets a MemberList as the source at once.
 */
public final class PageList extends TreeNode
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
    public PageList(MemberList thisHome)
    {
        setSource(thisHome);
    }

    public final BaseItem createItem(Record obj)
    {
        return new MemberItem((MemberEntry) obj);
    }

    public final BaseItem[] createItemArray(int size)
    {
        return new MemberItem[size];
    }

    public final int getLevel()
    {
        return 1;
    }
}
