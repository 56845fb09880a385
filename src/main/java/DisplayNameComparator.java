/** Orders list entries by the display name of their records. */
public final class DisplayNameComparator extends KeyComparator {
    public String keyOf(Object object) {
        Record record = object instanceof ItemRef ? ((ItemRef) object).key : (Record) object;
        // Records that are not named entries give a null key.
        return record instanceof NamedEntry ? ((NamedEntry) record).getDisplayName() : null;
    }
}
