/*
 * Option row that also supplies a title image, flags, paging values and a position.
 */
import javax.microedition.lcdui.Image;

public interface SpriteSource
    extends OptionRow
{
    public abstract Image getTitle();

    public abstract int getFlags();

    public abstract int getPages();

    public abstract int getPageCount();

    public abstract int getPosition();
}
