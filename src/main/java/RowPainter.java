/*
 * Base for painted list rows holding selection and size, a text measurer that defaults to the
 * normal font, and abstract hooks for painting, focus, keys and updates.
 */
import javax.microedition.lcdui.Graphics;

public abstract class RowPainter {

  public boolean selected;
  public int width;
  public int height;

  public TextMeasurer skin = Resources.normalFont;

  public boolean isSelected() {
    return selected;
  }

  public abstract boolean isFocusable();

  public abstract int getItemCount();

  public abstract boolean isValueAccepted(int keyCode);

  public abstract void paint(Graphics graphics, int x, int y, boolean b, int width);

  public abstract void updateState();

  public void onFocusLost() {
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public static void drawRating(Graphics g, int n, int x, int y) {
    // Always draws five icons, each offset by its own image width: the first n use image 520 and
    // the rest image 535, so n of 0 or less gives only the second image.
    for (int i = 0; i < 5; i++) {
      if (i < n) {
        g.drawImage(Resources.getImage((short) 520), 
            i * Resources.getImageWidth((short) 520) + x, y, Graphics.TOP | Graphics.LEFT);
      } 
      else {
        g.drawImage(Resources.getImage((short) 535), 
            i * Resources.getImageWidth((short) 535) + x, y, Graphics.TOP | Graphics.LEFT);
      }
    }
  }
}
