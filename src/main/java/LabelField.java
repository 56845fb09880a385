import javax.microedition.lcdui.Graphics;

/**
 * Dialog with one text field under its heading (a name to enter); the options added to it run on
 * the text typed.
 */
public class LabelField extends TimedDialog {
    public final TextInputField label;

    /** The constraints are the text field flags (TextField constants). */
    public LabelField(String title, int constraints) {
        super(title);
        // Holds up to 20 characters and starts with no text. It is focused so that keys reach it
        // first.
        this.label = new TextInputField(null, null, 20, constraints);
        this.label.setFocused(true);
    }

    public final void addChild(Option option) {
        addCommand(option);
    }

    public final void addListener(NavigationListener listener) {
        setListener(listener);
    }

    protected int getTextBlockHeight() {
        return super.getTextBlockHeight() + this.label.getHeight();
    }

    /**
     * The field sits below the inherited text block, on a white fill from lineX to the right
     * margin.
     */
    protected void paintLines(Graphics g, int lineX, int startY) {
        super.paintLines(g, lineX, startY);
        int right = Resources.getMetric(0) - Resources.getMetric(8);
        int y = startY + super.getTextBlockHeight();
        g.setColor(0xffffff);
        g.fillRect(lineX, y, right - lineX, this.label.getHeight());
        this.label.paint(g, lineX, y, right - lineX, right);
    }

    public void handleKey(int key) {
        // A key the field takes only repaints the dialog; any other key goes to the dialog.
        if (this.label.isKeyHandled(key)) {
            invalidate(-1);
        } else {
            super.handleKey(key);
        }
    }
}
