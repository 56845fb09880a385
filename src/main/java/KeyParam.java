/** Key bytes handed to a cipher. */
public final class KeyParam {
    private final byte[] key;

    public KeyParam(byte[] key) {
        // The array is kept as given, not copied, so changes made by the caller show through.
        this.key = key;
    }

    public final byte[] getKey() {
        return key;
    }
}
