/**
 * Placeholder screen with no entries: both the item list and the main item are null.
 */
public final class EmptyMenuScreen extends MemberItem
{
    public EmptyMenuScreen(MemberEntry owner)
    {
        super(owner);
    }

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
