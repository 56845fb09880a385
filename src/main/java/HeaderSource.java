import javax.microedition.lcdui.Image;

/**
 * Accessors only: header icon, texts, count and enabled/selected flags.
 */
public interface HeaderSource extends ItemSource2 {
    Image getIcon();

    String getSubtitle();

    String getUrl();

    int getCount2();

    boolean isEnabled();

    boolean isSelected();

    String getLabel();
}
