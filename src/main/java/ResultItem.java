/**
 * Marks the records of a stored search that are results (SearchItem keeps only these as children).
 */
public interface ResultItem {
}
