// Accepts the records (or refs to records) of one kind byte.
public final class ByteFilter implements ItemFilter {
    private final byte kind;

    public ByteFilter(byte kind) {
        this.kind = kind;
    }

    public final boolean matches(Object value) {
        if (value instanceof ItemRef) {
            value = ((ItemRef) value).key;
        }
        return value instanceof Record && ((Record) value).getKind() == kind;
    }
}
