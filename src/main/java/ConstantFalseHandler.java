/**
 * Handler of a choice row that only shows a state: it refuses every change, so the row keeps its
 * value.
 */
public final class ConstantFalseHandler implements StateListener {
	public final boolean accept(int index) {
		// Refuses every index, including the row already showing.
		return false;
	}

	/** Nothing was accepted, so there is nothing to apply. */
	public final void reset() {
	}
}
