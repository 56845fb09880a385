/*
 * Declares a list row that also supplies an image, texts, a count, and whether it can expand or be
 * selected.
 */
import javax.microedition.lcdui.Image;

public interface HeaderSource extends ListRow {
    Image getImage();

    String getSubtitle();

    String getHeading();

    int getCount();

    boolean isExpandable();

    boolean isSelectable();

    String getTitle();
}
