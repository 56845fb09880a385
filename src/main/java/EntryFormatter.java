/** Order of the key-command entries: by name, ignoring case. */
public final class EntryFormatter implements Comparator {
    public final int compare(Object o1, Object o2) {
        String a = nameOf(o1);
        String b = nameOf(o2);
        // A missing display name counts as the empty string, so nameless entries sort before named
        // ones.
        int order = a.toLowerCase().compareTo(b.toLowerCase());
        // The result is reduced to -1, 0 or 1.
        return order > 0 ? 1 : (order < 0 ? -1 : 0);
    }

    private static String nameOf(Object value) {
        if (value instanceof ItemRef) {
            // A reference is compared by the record it points to.
            value = ((ItemRef) value).key;
        }
        String name = value instanceof NamedEntry ? ((NamedEntry) value).getDisplayName() : null;
        return name != null ? name : "";
    }
}
