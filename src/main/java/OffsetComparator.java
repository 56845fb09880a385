public final class OffsetComparator implements Comparator
{
	/**
	 * Orders response parts by ascending offset.
	 */
	public final int compare(Object a, Object b)
	{
		// Other arguments compare as equal instead of throwing.
		if (a instanceof HeaderInfo
				&& b instanceof HeaderInfo)
		{
			// Compared with < and > rather than by subtraction, so the result cannot overflow.
			if (((HeaderInfo) a).offset < ((HeaderInfo) b).offset)
				return -1;
			else if (((HeaderInfo) a).offset > ((HeaderInfo) b).offset)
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
