/** Accepts or rejects an entry (usually an ItemRef) of a list. */
public interface ItemFilter {
    boolean matches(Object value);
}
