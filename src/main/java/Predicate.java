/**
 * Single-method test used to filter objects.
 */
public interface Predicate {
	/** Tests an object, returning true if it passes. */
	boolean test(Object key);
}
