/*
 * Draws a bar row with an icon and, for its task, either a paused image or a percent label such as
 * (25%) at the right. updateProgress reads the owner player's cache entry and network-error flag,
 * rebuilds the label only when percent or pause changed, and returns whether either did. Text
 * widths are cached in static fields shared by all instances until initMetrics clears them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ProgressBarItem extends GradientBar {
	private Image normalIcon;
	private Image selectedIcon;
	public ActionMenu task;

	private static int normalWidth = 0;
	private static int progressWidth = 0;

	private static int iconCenterY;
	private static int iconX;

	/**
	 * Six chars fit labels up to three digits, such as (100%); painting draws from this array
	 * without building a string.
	 */
	private char[] percentChars = new char[6];
	private int percentLength = 0;

	/**
	 * Starts at -1 so that the constructor's updateProgress call, even at 0 percent, counts as a
	 * change and fills the label.
	 */
	private int percent = -1;
	private boolean paused = false;

	
	public ProgressBarItem(String text, Image normalIcon, Image selectedIcon, ActionMenu task) {
		super(text);

		this.normalIcon = normalIcon;
		this.selectedIcon = selectedIcon;
		this.task = task;

		// Half of getItemCount() gives the vertical centre for icons; these fields are static, so
		// each new instance rewrites them for all instances.
		iconCenterY = getItemCount() / 2;
		iconX = Resources.getDimension(0) - Resources.getDimension(8);

		updateProgress();
	}

	public final void paint(Graphics g, int x, int y, boolean selected, int clipX) {

		super.paint(g, x, y, selected, clipX);

		if (selected && selectedIcon != null) {
			g.drawImage(selectedIcon, x, y + iconCenterY, Graphics.RIGHT
					| Graphics.VCENTER);
		} else if (normalIcon != null) {
			g.drawImage(normalIcon, x, y + iconCenterY, Graphics.RIGHT
					| Graphics.VCENTER);
		}

		if (task != null ) {

			if (paused) {

				if (selected) {
					g.drawImage(Resources.getImage((short) 537),
							Math.min(iconX, clipX), y + getBarHeight(),
							Graphics.TOP | Graphics.RIGHT);
				} else {
					g.drawImage(Resources.getImage((short) 536),
							Math.min(iconX, clipX), y + getBarHeight(),
							Graphics.TOP | Graphics.RIGHT);
				}

			}

			else if (percent > 0 && percent < 100) {
				// The label is drawn only strictly between 0 and 100 percent, so at 0 or 100 no
				// label is drawn.
				skin.drawCharsAt(g, 0, percentLength, percentChars, Math.min(
						iconX, clipX), y + getBarHeight(), Graphics.TOP
						| Graphics.RIGHT);
			}
		}
	}

	protected final int getTextWidth() {

		// The narrower width leaves room for a (88%)-sized label and a third of dimension 6, and
		// applies exactly when paint draws a label or the paused image.
		if (task == null || (!paused && (percent <= 0 || percent >= 100))) {
			if (normalWidth == 0) {

				normalWidth = Resources.getDimension(0)
						- Resources.getDimension(7) - Resources.getDimension(8);

			}
			return normalWidth;
		}

		if (progressWidth == 0) {
			progressWidth = Resources.getDimension(0) - Resources.getDimension(7)
					- Resources.getDimension(8)
					- Resources.getDimension(6) / 3
					- skin.stringWidth("(88%)");
		}
		return progressWidth;
	}

	public final boolean updateProgress() {

		int progress = 0;
		if (task.getOwner() != null ) {

			CachedPlayer copy = task.getOwner();

			if (copy.getCacheEntry() != null) {
				// Percent is version*100/type, guarded against type 0; e.g. 30 of 120 gives 25.
				// The multiply happens in long, so a file past 21 MB does not overflow it.
				progress = copy.getCacheEntry().type == 0 ? 0
						: (int) ((long) copy.getCacheEntry().version * 100 / copy
								.getCacheEntry().type);
			}
		}

		boolean pause = false;

		if (task.getOwner() != null ) {

			CachedPlayer copy = task.getOwner();
			pause = copy.networkError;
		}
		boolean dirty;
		if (dirty = (progress != this.percent || pause != this.paused)) {

			percent = progress;
			paused = pause;

			String text = new StringBuffer().append("(").append(percent)
					.append("%)").toString();
			percentLength = text.length();
			text.getChars(0, percentLength, percentChars, 0);

		}
		return dirty;
	}

	public final int getHeight() {

		if (task.getOwner() == null
				|| !task.getOwner().isCacheComplete()) {
			return AppCanvas.metrics.getSpacing();
		}
		return 0;
	}

	public final int getWidth() {

		if (task.getOwner() == null
				|| !task.getOwner().isCacheComplete()) {
			return AppCanvas.metrics.getSpacing();
		}
		return 0xffffff;
	}

	public static void initMetrics() {
		normalWidth = 0;
		progressWidth = 0;
	}
}
