import javax.microedition.lcdui.Graphics;

/**
 * A dialog (TimedDialog) with a list of rows under its text. Up and down choose a row; select
 * runs the callback option, which reads choices.selected.
 */
public class Alert extends TimedDialog {
	public ChoiceGroup choices = new ChoiceGroup();

	public Alert(String title, String text) {
		this(title, text, null);
	}

	/** A non-null caption replaces the default text at the bottom of the dialog. */
	public Alert(String title, String text, String caption) {
		super(title, text);
		// The rows have focus from the start, so up and down move among them rather than the text.
		choices.setFocused(true);
		if (caption != null) {
			setCaption(caption);
		}
	}

	protected int getTextBlockHeight() {
		// Adding the rows' height sizes the dialog to hold the text plus the rows.
		return super.getTextBlockHeight() + choices.getHeight();
	}

	protected void paintLines(Graphics g, int lineX, int startY) {
		super.paintLines(g, lineX, startY);
		// The rows run to the screen width less metric 8.
		int right = Resources.getMetric(0) - Resources.getMetric(8);
		// The rows start below the text, measured with the parent's height that excludes the rows.
		int y = startY + super.getTextBlockHeight();
		g.setColor(0xffffff);
		g.fillRect(lineX, y, right - lineX, choices.getHeight());
		choices.paint(g, lineX, y, right - lineX, right);
	}

	/** An open soft-key menu takes the key first, then the rows, then the dialog. */
	public void handleKey(int key) {
		if (handleNavKey(key) || choices.isKeyHandled(key)) {
			invalidate(-1);
		} else {
			super.handleKey(key);
		}
	}
}
