/**
 * Accepts only ItemRef values whose index lies in an inclusive range. For example, range 0..4
 * accepts indexes 0 to 4 and rejects 5, null and any other type.
 */
public final class IntRangeFilter implements ItemFilter {

	private int minValue;
	private int maxValue;

	public IntRangeFilter(int min, int max) {
		this.minValue = min;
		this.maxValue = max;
	}

	public final boolean matches(Object value) {
		if(value == null) {
			return false;
		} else {
			if(value instanceof ItemRef) {
				int index = ((ItemRef)value).index;
				if(this.minValue <= index && index <= this.maxValue) {
					return true;
				}
			}

			return false;
		}
	}

}
