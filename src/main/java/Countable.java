/**
 * Reports an item count and whether any items are present.
 */
public interface Countable {
    int getCount();

    boolean hasItems();
}
