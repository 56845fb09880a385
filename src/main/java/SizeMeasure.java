/**
 * Width in pixels of the player's progress bar when full (from its start to the end cap), measured
 * from the skin.
 */
public final class SizeMeasure {
	public int sizeDelta;

	public SizeMeasure() {
		measure();
	}

	/** Measures again, after the layout changed. */
	public final void measure() {
		int end = Resources.getMetric(27) - (Resources.getImageWidth((short) 562) << 2) / 7;
		// Example: metric 27 is 200, image 70, metric 26 is 100, so 200 - 40 - 100 = 60, never
		// below 0.
		sizeDelta = Math.max(0, end - Resources.getMetric(26));
	}
}
