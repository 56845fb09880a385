/**
 * A row with a badge (row type 2, drawn by LabelWidget): its badge count, whether the badge shows
 * (isReady) and the text under its name.
 */
public interface BadgeRowSource extends ImageHolder
{
    /**
     * The number drawn in the badge; LabelWidget receives it as its third argument.
     */
    public int      getBadgeCount();

    public boolean  isReady();

    public String   getTextBelow();

    public String   getLabel();
}
