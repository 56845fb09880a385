/** Accepts the named records (or refs to them) of one entry kind. */
public final class ByteFilter implements ItemFilter {
    private final byte kind;

    public ByteFilter(byte kind) {
        this.kind = kind;
    }

    public final boolean matches(Object value) {
        // A reference is judged by the record it points to.
        if (value instanceof ItemRef) {
            value = ((ItemRef) value).key;
        }
        return value instanceof NamedEntry && ((NamedEntry) value).getEntryKind() == kind;
    }
}
