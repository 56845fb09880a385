/**
 * Holds a byte code together with an int length, both set by the constructor.
 */
public final class ByteIntPair {
    byte code;
    int length;

    public ByteIntPair(byte code, int length) {
        this.code = code;
        this.length = length;
    }
}
