/*
 * Header-style row that fills a white band as tall as getItemCount() and draws its text in bold
 * blue at the top left.
 */
import javax.microedition.lcdui.Graphics;

public class TextRow extends SeparatorItem implements Listener {
	public String text;

	public TextRow(String text) {

		super();
		skin = Resources.boldFont;

		this.text = text;
	}

	public final int getItemCount() {
		// Five quarters of dimension 42, with integer division; for example, 16 gives 20.
		return Resources.getDimension(42) * 5 / 4;
	}

	public void paint(Graphics g, int x, int y, boolean selected, int width) {

		g.setColor(0xffffff);
		g.fillRect(x, y, width - x, getItemCount());

		g.setColor(0x0860A8);
		if (text != null) {
			skin.drawString(g, text, x, y, Graphics.TOP | Graphics.LEFT);
		}

	
	}

	

	public int getPriority() {
		return 11;
	}

	public String getText() {
		return text;
	}
}
