/*
 * Tree node for a profile record that always shows as a selectable, non-expandable header with no
 * child nodes. The record is kept in item, set by the constructor or setSource, and getSubtitle
 * falls back to the inherited source when item is null. getImage uses resource image 527 when the
 * inherited image is missing.
 */
import javax.microedition.lcdui.Image;

public final class ItemView extends TrackListNode
    implements HeaderSource
{
    private ProfileRecord item;

    public ItemView()
    {
        super(null);
        item = null;
    }

    public ItemView(ProfileRecord profilerecord)
    {
        super(profilerecord, null);
        item = profilerecord;
    }

    public final BaseItem[] getChildNodes()
    {
        return null;
    }

    public final void setSource(Record record)
    {
        super.setSource(record);
        item = (ProfileRecord)record;
    }

    public final String getSubtitle()
    {
        // With the no-argument constructor and no source set, item stays null here and reading
        // title throws NullPointerException.
        if(item == null)
            item = (ProfileRecord)((BaseItem) (this)).source;
        return item.title;
    }

    /** As a header: the number of the album's tracks. */
    public final int getCount()
    {
        return ((RecordList)source).getCount();
    }

    public final Image getImage()
    {
        Image image = super.getImage();
        if(image == null)
            image = Resources.getImage((short)527);
        return image;
    }

    public final boolean isVisible()
    {
        return true;
    }

    public boolean isExpandable()
    {
        return false;
    }

    public final boolean isSelectable()
    {
        return true;
    }
}
