/**
 * An action with a public count field; hasItems returns false whatever the count is.
 */
public final class CountedItem extends Action implements Countable {
    public int count;

    public CountedItem() {
        super(null, 1, 1);
    }

    public final int getCount() {
        return this.count;
    }

    public final boolean hasItems() {
        return false;
    }
}
