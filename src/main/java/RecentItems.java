import java.util.Vector;

// The items the user viewed last, most recent first.
public final class RecentItems {
    private static final Vector items = new Vector();

    /** Puts item first, keeping at most max items. */
    public static void add(Object item, int max) {
        synchronized (items) {
            // Removing first keeps a single copy, so adding an item again moves it to the front.
            items.removeElement(item);
            items.insertElementAt(item, 0);
            // A max of 0 or less leaves the list empty.
            while (items.size() > max) {
                items.removeElementAt(items.size() - 1);
            }
        }
    }
}
