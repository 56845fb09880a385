/**
 * Compares two objects and returns a signed int giving their order.
 */
public interface Comparator {
    public int compare(Object obj, Object obj2);
}
