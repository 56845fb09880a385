import javax.microedition.lcdui.Graphics;

/**
 * Row with a name and one of several values, shown as "< value >": left and right step through
 * the values, each step offered to the listener's accept; losing the focus lets it reset (apply).
 */
public class OptionSelector extends GradientBar {
	private String[] values;
	private StateListener listener;
	private int index;

	public OptionSelector(String name, String[] values, StateListener listener, int index) {
		super(name);
		this.values = values;
		this.listener = listener;
		this.index = index;
	}

	public boolean isValueAccepted(int keyCode) {
		// Any other key returns false, so it is left for the row to handle.
		if (values == null || values.length == 0 || (keyCode != -10003 && keyCode != -10004)) {
			return false;
		}
		// Right (-10004) adds 1, left (-10003) adds length - 1, so the index wraps: with 3 values,
		// 0 steps left to 2.
		int next = (index + (keyCode == -10004 ? 1 : values.length - 1)) % values.length;
		if (listener == null || listener.accept(next)) {
			index = next;
			Settings.refresh();
		}
		// The key counts as handled even when the listener refuses the step.
		return true;
	}

	public void paint(Graphics g, int x, int y, boolean focused, int w) {
		super.paint(g, x, y, focused, w);
		if (values != null && index >= 0 && index < values.length) {
			String value = "< " + values[index] + " >";
			skin.drawString(g, value, w - Resources.getMetric(8), y + getBarHeight(), Graphics.TOP | Graphics.RIGHT);
		}
	}

	public void onFocusLost() {
		super.onFocusLost();
		if (listener != null) {
			listener.reset();
		}
	}
}
