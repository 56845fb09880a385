/*
 * Button painter that draws a rating and three numbers, each after an icon, on two rows below the
 * button. The numbers are turned into strings once, in the constructor.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StatusBarItem extends ButtonPainter
{
    private int index;
    private String valueText;
    private String secondText;
    private String thirdText;

    public StatusBarItem(Image image, int index, int date, int value1, int value2)
    {
        super("", image);

        this.index = index;
        this.valueText = String.valueOf(date);
        this.secondText = String.valueOf(value1);
        this.thirdText = String.valueOf(value2);
    }

    /**
     * The first row sits one metric-42 step below row and the second row two steps below. Icons
     * are followed by half of metric 6 before their text, and the first group ends with three
     * halves of metric 6 before the next icon. With metric 6 equal to 8, those gaps are 4 and 12.
     */
    public final void paint(Graphics g, int col, int row, boolean rtl, int space)
    {
        super.paint(g, col, row, rtl, space);

        int cursorY = 0;
        int cursorX = 0;

        RowPainter.drawRating(g, index, col + getOffset(), row);
        
        cursorY = row + Resources.getMetric(42);
        cursorX = col + getOffset();

        g.drawImage(Resources.getImage((short) 552), cursorX, cursorY, Graphics.TOP | Graphics.LEFT);
        cursorX += Resources.getImageWidth((short) 552);

        cursorX += Resources.getMetric(6) / 2;

        this.skin.drawString(g, this.valueText, cursorX, cursorY, Graphics.TOP | Graphics.LEFT);

        cursorX += this.skin.stringWidth(this.valueText);

        cursorX += (3 * Resources.getMetric(6)) / 2;

        g.drawImage(Resources.getImage((short) 554), cursorX, cursorY, Graphics.TOP | Graphics.LEFT);
        cursorX += Resources.getImageWidth((short) 554);
        cursorX += Resources.getMetric(6) / 2;

        this.skin.drawString(g, this.thirdText, cursorX, cursorY, Graphics.TOP | Graphics.LEFT);

        // The x position goes back to the left edge for the second row.
        cursorX = col + getOffset();
        cursorY = row + (2 * Resources.getMetric(42));

        g.drawImage(Resources.getImage((short) 553), cursorX, cursorY, Graphics.TOP | Graphics.LEFT);
        cursorX += Resources.getImageWidth((short) 553);
        cursorX += Resources.getMetric(6) / 2;

        this.skin.drawString(g, this.secondText, cursorX, cursorY, Graphics.TOP | Graphics.LEFT);
    }
}
