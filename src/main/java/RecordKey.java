/** Hashtable key for a record id. */
public final class RecordKey {
    private final Guid id;

    public RecordKey(Guid id) {
        this.id = id;
    }

    public final boolean equals(Object obj) {
        // Two keys are equal when their ids are equal by value, and two keys with null ids are
        // also equal.
        return obj instanceof RecordKey && (id == null ? ((RecordKey) obj).id == null : id.equals(((RecordKey) obj).id));
    }

    public final int hashCode() {
        // A null id hashes to 0, which keeps equal keys in the same hashtable bucket.
        return id == null ? 0 : id.hashCode();
    }
}
