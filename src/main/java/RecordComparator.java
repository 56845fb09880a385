public final class RecordComparator implements Comparator
{
	/**
	 * Orders records by ascending position.
	 */
	public final int compare(Object a, Object b)
	{
		// Non-Record arguments compare as equal instead of throwing.
		if (a instanceof Record
				&& b instanceof Record)
		{
			if (((Record) a).position < ((Record) b).position)
				return -1;
			else if (((Record) a).position > ((Record) b).position)
				return 1;
			else
				return 0;
		}
		else
		{
			return 0;
		}
	}
}
