import javax.microedition.lcdui.Image;

/**
 * Gives an image and the size and offset of one cell within it.
 */
public interface SpriteSource
    extends ItemSource3
{
    public abstract Image getItems();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract int getOffsetX();

    public abstract int getOffsetY();
}
