import javax.microedition.lcdui.Graphics;

/**
 * Full-screen notice shown instead of a restricted action while the licence is not settled: it
 * says whether the subscription is active; OK goes on with the action when that may continue, back
 * returns.
 */
public final class NoticeScreen extends ModalScreen {
	private final TextBlock body;

	/**
	 * Text 372 tells an active subscriber that the subscription is being set up, 373 anyone
	 * else that one is needed. OK hands the action back to the navigation listener, which runs
	 * the licence check again.
	 */
	public NoticeScreen(Screen owner, boolean hasContinuation, boolean subscriptionActive, Action next) {
		title = Settings.getText((short) 370);
		body = new TextBlock(Settings.getText(subscriptionActive ? (short) 372 : (short) 373), null);
		if (hasContinuation) {
			// OK, type 4, is offered only when the action may continue.
			addCommand(new ChildMenuItem(Settings.getText((short) 20), 4, 0, next));
		}
		// Back, type 2, returns to the owner screen.
		addCommand(new MenuItem(Settings.getText((short) 8), Settings.getText((short) 8), 2, 0, owner));
		// The tab commands stay available on this notice.
		for (int i = 0; i < AppController.tabCommands.length; i++) {
			addCommand(AppController.tabCommands[i]);
		}
		setListener(AppController.stateListener);
	}

	/** The title and the text in the content area, painted with the frame. */
	public void paint(Graphics g) {
		super.paint(g);
		// The title and body are painted only while this flag is set.
		if ((flags & 0x10000000) != 0) {
			int x = Resources.getMetric(7);
			int right = Resources.getMetric(0) - Resources.getMetric(8);
			int y = Resources.getMetric(12);
			g.setColor(0x0860a8);
			Resources.boldFont.drawString(g, title, x, y, Graphics.TOP | Graphics.LEFT);
			// The body starts below the title by metric 42 plus half of metric 6, and is right
			// minus x wide.
			body.paint(g, x, y + Resources.getMetric(42) + Resources.getMetric(6) / 2, right - x, right);
		}
	}

	public void relayout() {
		super.relayout();
		// The body text is reflowed after every layout change.
		body.update();
	}
}
