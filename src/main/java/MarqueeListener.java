/**
 * Told when a scrolling label (Marquee) has finished one pass.
 */
public interface MarqueeListener {
	/**
	 * The source is the label whose pass just ended.
	 */
	void onPassFinished(Marquee source);
}
