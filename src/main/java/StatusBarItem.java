import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StatusBarItem extends ButtonPainter
{
    private int index;
    private String valueText;
    private String secondText;
    private String thirdText;

    /**
     * The three numbers are kept as text so painting does not convert them again.
     */
    public StatusBarItem(Image image, int index, int date, int value1, int value2)
    {
        super("", image);

        this.index = index;
        this.valueText = String.valueOf(date);
        this.secondText = String.valueOf(value1);
        this.thirdText = String.valueOf(value2);
    }

    public final void paint(Graphics g, int col, int row, boolean rtl, int space)
    {
        super.paint(g, col, row, rtl, space);

        int cursorY = 0;
        int cursorX = 0;

        RatingBase.drawRating(g, index, col + getTextOffset(), row);
        
        // First row sits 42 scaled units below the rating, second row 84.
        cursorY = row + ImageStore.scale(42);
        cursorX = col + getTextOffset();

        g.drawImage(ImageStore.getImage((short) 552), cursorX, cursorY, Graphics.TOP | Graphics.LEFT);
        cursorX += ImageStore.getImageWidth((short) 552);

        // Half a scaled gap after each icon and one and a half after each value; at scale 6 that
        // gives 3 and 9 pixels.
        cursorX += ImageStore.scale(6) / 2;

        this.skin.drawString(g, this.valueText, cursorX, cursorY, Graphics.TOP | Graphics.LEFT);

        cursorX += this.skin.stringWidth(this.valueText);

        cursorX += (3 * ImageStore.scale(6)) / 2;

        g.drawImage(ImageStore.getImage((short) 554), cursorX, cursorY, Graphics.TOP | Graphics.LEFT);
        cursorX += ImageStore.getImageWidth((short) 554);
        cursorX += ImageStore.scale(6) / 2;

        this.skin.drawString(g, this.thirdText, cursorX, cursorY, Graphics.TOP | Graphics.LEFT);

        cursorX = col + getTextOffset();
        cursorY = row + (2 * ImageStore.scale(42));

        g.drawImage(ImageStore.getImage((short) 553), cursorX, cursorY, Graphics.TOP | Graphics.LEFT);
        cursorX += ImageStore.getImageWidth((short) 553);
        cursorX += ImageStore.scale(6) / 2;

        this.skin.drawString(g, this.secondText, cursorX, cursorY, Graphics.TOP | Graphics.LEFT);
    }
}
