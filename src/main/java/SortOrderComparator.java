/**
 * Orders ItemRef values by index and returns -1, 0 or 1; any other pair compares equal.
 */
public final class SortOrderComparator implements Comparator {
    /**
     * Multiplies each index difference; the constructor sets it to 1 and nothing else changes it.
     */
    private int direction;

    public final int compare(Object o1, Object o2) {
        if ((o1 instanceof ItemRef) && (o2 instanceof ItemRef)) {
            ItemRef item1 = (ItemRef) o1;
            ItemRef item2 = (ItemRef) o2;
            if (item1 == null || item2 == null) {
                return 0;
            }
            // The index difference times the direction is reduced to its sign, e.g. indexes 7 and
            // 3 give 4 and then 1.
            int order = (item1.index - item2.index) * this.direction;
            if (order != 0) {
                order /= Math.abs(order);
            }
            return order;
        }
        return 0;
    }

    public SortOrderComparator() {
        this.direction = 1;
    }
}
