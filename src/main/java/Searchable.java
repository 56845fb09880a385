/** Marks a record that holds the results of a search. */
public interface Searchable {
}
