/**
 * Handler of a choice row (StringArrayHolder): accept(index) takes a choice, reset() applies it.
 */
public interface StateListener {
	boolean accept(int index);

	void reset();
}
