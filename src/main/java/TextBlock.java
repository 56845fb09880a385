/*
 * Draws a title, plus an optional extra text, as wrapped lines, with an optional icon at the top
 * left. The wrap width comes from two static values shared by all blocks, and the narrower one is
 * used when an icon is present. layoutLines must run before computeHeight or setExtraHeight,
 * because both size the block from the line count. setIcon and update redo both steps.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextBlock extends Widget {
    
    private Vector lines;
    
    public int color = 0;
    
    private Image icon;
    
    private String text;
    
    public String extraText;
    
    private int height;
    
    /**
     * Computed once for the class from dimensions 0, 7 and 8; update is the only place that
     * refreshes it and the narrower width below.
     */
    private static int cachedWidth = Resources.getDimension(0) - Resources.getDimension(7) - Resources.getDimension(8);
    
    private static int cachedHeight = cachedWidth - Resources.getDimension(2) - Resources.getDimension(6);

    public TextBlock(String str, Image img) {
        this.text = str;
        this.setIcon(img);
    }

    public TextBlock(String str, Image img, TextMeasurer mod) {
        // The style is set before setIcon, so the first wrap is measured with it.
        this.setStyle(mod);
        this.text = str;
        this.setIcon((Image) null);
    }

    public final void setExtraHeight(int input) {
        this.height = this.lines.size() * Resources.getDimension(42) + input;
        // With an icon, the block is never shorter than dimension 3 plus dimension 6.
        if (this.icon != null && this.height < Resources.getDimension(3) + Resources.getDimension(6)) {
            this.height = Resources.getDimension(3) + Resources.getDimension(6);
        }
    }

    public void paint(Graphics g, int x, int y, int w, int h) {
        if (w != 0) {
            int textX = x;
            if (this.icon != null) {
                // Anchor 20 is Graphics.TOP | Graphics.LEFT; the text then starts to the right of
                // the icon.
                g.drawImage(this.icon, x, y, 20);
                textX = x + Resources.getDimension(2) + Resources.getDimension(6);
            }
            g.setColor(this.getColor());
            for (int i = 0; i < this.lines.size(); i++) {
                String line = (String) this.lines.elementAt(i);
                super.style.drawString(g, line, textX, y + i * Resources.getDimension(42), 20);
            }
        }
    }

    public int getHeight() {
        return this.height;
    }

    public int getColor() {
        return this.color;
    }

    public final void layoutLines() {
        int width = cachedWidth;
        if (this.icon != null) {
            width = cachedHeight;
        }
        this.lines = TextWrapper.wrap(this.text, width, super.style);
        if (this.extraText != null) {
            Vector extra = TextWrapper.wrap(this.extraText, width, super.style);
            for (int i = 0; i < extra.size(); i++) {
                this.lines.addElement(extra.elementAt(i));
            }
        }
    }

    public final void computeHeight() {
        // For example, 3 lines with dimension 42 of 14 and dimension 6 of 4 give 3 * 14 + 2 = 44.
        this.height = this.lines.size() * Resources.getDimension(42) + Resources.getDimension(6) / 2;
        if (this.icon != null && this.height < Resources.getDimension(3) + Resources.getDimension(6)) {
            this.height = Resources.getDimension(3) + Resources.getDimension(6);
        }
    }

    public final void setIcon(Image img) {
        this.icon = img;
        this.layoutLines();
        this.computeHeight();
    }

    public final void update() {
        // The static widths change for every block, but only this block is wrapped again here.
        cachedWidth = Resources.getDimension(0) - Resources.getDimension(7) - Resources.getDimension(8);
        cachedHeight = cachedWidth - Resources.getDimension(2) - Resources.getDimension(6);
        this.layoutLines();
        this.computeHeight();
    }
}
