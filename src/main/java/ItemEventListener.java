/**
 * Told when a scrolling label (Marquee) has finished one pass.
 */
public interface ItemEventListener {
	void onInputChanged(Marquee source);
}
