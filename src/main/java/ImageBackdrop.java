/*
 * A full-screen backdrop that shows one image centred on the display and fills the area around it
 * with the image's top-left pixel colour. The image comes from setImage or from the constructor
 * that takes a resource name. paint fills the whole screen with that colour and then draws the
 * image. Hiding the screen invalidates every repaint flag and refreshes.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageBackdrop extends Screen {
    private Image image;
    private int fillColor;
    /**
     * Integer.MIN_VALUE means no thread priority is applied in paint; both constructors leave it
     * at that value.
     */
    private int priority;

    public ImageBackdrop() {
        super();
        this.fillColor = 0;
        this.priority = Integer.MIN_VALUE;
    }

    public final void setImage(Image img) {
        this.image = img;
        if (this.image != null) {
            // the top-left pixel gives the colour that fills the rest of the screen
            int[] imageColor = new int[1];
            this.image.getRGB(imageColor, 0, 1, 0, 0, 1, 1);
            this.fillColor = imageColor[0];
        }
    }

    public ImageBackdrop(String imageName) {
        super();
        this.fillColor = 0;
        this.priority = Integer.MIN_VALUE;
        // Any failure to load the resource leaves the image null, so paint then draws only what
        // the superclass draws.
        try {
            setImage(Image.createImage(imageName));
        } catch (Throwable e) {
        }
    }

    public void paint(Graphics g) {
        super.paint(g);
        if (this.priority != Integer.MIN_VALUE) {
            Thread.currentThread().setPriority(this.priority);
        }
        if (this.image != null) {
            g.setColor(this.fillColor);
            g.fillRect(0, 0, Resources.getDimension(0), Resources.getDimension(1));
            // Anchor 3 is HCENTER | VCENTER, so the image's centre sits at the screen's midpoint.
            g.drawImage(this.image, Resources.getDimension(0) / 2, Resources.getDimension(1) / 2, 3);
        }
    }

    public final int getIntrinsicHeight() {
        return 0;
    }

    public final void onShow() {
    }

    public final void onHidden(boolean clicked) {
        setMode(-1);
        Screen.refresh();
    }

    /** Marks the repaint flags (-1: all), as invalidate. */
    private void setMode(int flags) {
        invalidate(flags);
    }
}
