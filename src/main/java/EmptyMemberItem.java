/**
 * A member row with no entries: both the item list and the main item are null.
 */
public final class EmptyMemberItem extends MemberItem
{
    public EmptyMemberItem(MemberEntry owner)
    {
        super(owner);
    }

    /**
     * Callers get null here and from getSelected; isEmpty lets them check first.
     */
    public final Option[] getItems()
    {
        return null;
    }

    public final Option getSelected()
    {
        return null;        
    }

    public final boolean isEmpty()
    {
        return true;
    }
}
