/**
 * Orders objects by the dates toDate takes from them, reduced to -1, 0 or 1 and multiplied by
 * offset. A null object makes the pair equal, and a null date sorts after a real one when offset
 * is 1.
 */
public abstract class DateComparator implements Comparator {


	public abstract java.util.Date toDate(Object object);

	/** Sign applied to every result; -1 reverses the order. */
	private int offset;

 	public DateComparator()  {
 		this(1);
 	}

	public DateComparator(int offset) {
		this.offset = offset;
	}

	public final int compare(Object object, Object object2) {
		if (object != null && object2 != null) {
			java.util.Date d1 = toDate(object);
			java.util.Date d2 = toDate(object2);
			if (d1 == null && d2 == null) {
				return 0;
			}
			if (d1 == null) {
				return 1 * offset;
			}
			if (d2 == null) {
				return -1 * offset;
			}
			// Example: d1 at 3000 ms, d2 at 1000 ms, offset -1 gives -2000, which divides down to
			// -1.
			long timeDifference = (d1.getTime() - d2.getTime()) * offset;
			if (timeDifference != 0L) {
				timeDifference = timeDifference / Math.abs(timeDifference);
			}
			return (int) timeDifference;
		} else {
			return 0;
		}
	}
}
