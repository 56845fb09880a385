/*
 * Shows a backdrop image and draws settings string 301 over it in mid grey (0x666666). It falls
 * back to the second path only when the first fails with an IOException; any other failure leaves
 * no image.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ClosingScreen extends ImageBackdrop {
    public ClosingScreen(String newImage, String oldImage) {
        Image image = null;

        try {
            image = Image.createImage(newImage);
        } catch (IOException ex) {
            try {
                image = Image.createImage(oldImage);
            } catch (Throwable th) {
            }
        } catch (Throwable th) {
        }

        this.setImage(image);
    }

    public final void paint(Graphics graphics) {
        super.paint(graphics);
        graphics.setColor(6710886);
        // Anchor 17 is HCENTER|TOP, so the text is centred on half of Resources value 0, with its
        // top at 85% of Resources value 1.
        Resources.normalFont.drawString(graphics, Settings.getString((short) 301), Resources.getInt(0) / 2, Resources.getInt(1) * 85 / 100, 17);
    }
}
