/**
 * Orders objects by a string key from keyOf; a sort order of -1 reverses the result. Null objects
 * compare equal, and in ascending order a null key sorts after non-null keys. Results are scaled
 * to -1, 0 or 1.
 */
public abstract class KeyComparator
    implements Comparator
{
    private int sortOrder;

    public KeyComparator()
    {
        this(1);
    }

    public KeyComparator(int i)
    {
        // 1 sorts ascending, -1 descending.
        sortOrder = i;
    }

    public abstract String keyOf(Object obj);

    public final int compare(Object obj, Object obj1)
    {
        if(obj == null || obj1 == null)
            return 0;
        String s = keyOf(obj);
        String s1 = keyOf(obj1);
        if(s == null && s1 == null)
            return 0;
        if(s == null)
            return 1 * sortOrder;
        if(s1 == null)
            return -1 * sortOrder;
        int i = s.compareTo(s1) * sortOrder;
        if(i != 0)
            i /= Math.abs(i);
        return i;
    }
}
