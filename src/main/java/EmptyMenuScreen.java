/**
 * Placeholder screen with no entries: both the item list and the main item are null.
 */
public final class EmptyMenuScreen extends SimpleMenuScreen
{
    public EmptyMenuScreen(PlaybackState owner)
    {
        super(owner);
    }

    public final MenuEntry[] getItems()
    {
        return null;
    }

    public final MenuEntry getMainItem()
    {
        return null;        
    }

    public final boolean isEmpty()
    {
        return true;
    }
}
