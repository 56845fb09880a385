import javax.microedition.lcdui.Graphics;

public final class MultiLineLabel extends TextLine {
    public boolean wordWrap = false;
    public Option font;

    public MultiLineLabel(String label, TextLine prev, Option controller, boolean word) {
        super(label, prev, word);
        this.font = controller;
    }

    public final void paintLines(Graphics g, int x, int y, int width, int height) {
        if (width != 0) {
            String currentLabel = null;
            g.setColor(getColor());
            for (int i = 0; i < super.lines.size(); i++) {
                currentLabel = (String) super.lines.elementAt(i);
                // Only the first line is indented; each line steps down by dimension 42.
                int px = i == 0 ? x + super.indent : x;
                ((Widget) this).style.drawText(g, currentLabel, px, (i * Resources.getDimension(42)) + y, 20);
                // In this mode a line is drawn under each text line, dimension 51 below its top,
                // as wide as the text.
                if (this.wordWrap) {
                    int py = (i * Resources.getDimension(42)) + y + Resources.getDimension(51);
                    g.drawLine(px, py, px + ((Widget) this).style.getTextWidth(currentLabel), py);
                }
            }
        }
    }

    public final int getColor() {
        return 549032;
    }
}
