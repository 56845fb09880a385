/** Stable in-place sort of an object array by a Comparator (CLDC has no java.util.Arrays). */
public final class ArraySorter
{
	/**
	 * Insertion sort: elements that compare equal keep their order.
	 */
	public static void sort(Object[] items, Comparator comparator)
	{
		// The worst case, a reversed array, takes n(n-1)/2 comparisons: 45 for 10 items. Empty and
		// single-element arrays are left unchanged.
		for (int i = 1; i < items.length; i++) {
			Object item = items[i];
			int j = i - 1;
			while (j >= 0 && comparator.compare(items[j], item) > 0) {
				items[j + 1] = items[j];
				j--;
			}
			items[j + 1] = item;
		}
	}
}
