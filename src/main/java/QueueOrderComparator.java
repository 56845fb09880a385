/** Order of the play queue panel: the entry queued last comes first. */
public final class QueueOrderComparator implements Comparator {
    public final int compare(Object o1, Object o2) {
        if (o1 instanceof ItemRef && o2 instanceof ItemRef) {
            // Reverse order: an entry with a higher list index sorts earlier.
            int order = ((ItemRef) o2).index - ((ItemRef) o1).index;
            return order > 0 ? 1 : (order < 0 ? -1 : 0);
        }
        // Objects that are not ItemRef compare as equal.
        return 0;
    }
}
