/** 16-byte identifier of a record, written as 32 hex digits. */
public final class Guid {
    public final byte[] bytes;

    public Guid(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Parses 32 hex digits, as written by toHexString.
     */
    public Guid(String hex) {
        this(ByteCodec.toBytes(hex));
    }

    /**
     * Compares byte by byte; null or a different length is never equal.
     */
    public final boolean isEqualTo(Guid other) {
        if (other == null || other.bytes.length != bytes.length) {
            return false;
        }
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] != other.bytes[i]) {
                return false;
            }
        }
        return true;
    }

    public final String toHexString() {
        return new String(ByteCodec.encodeBytes(bytes, bytes.length));
    }

    public final String toString() {
        return toHexString();
    }

    public final boolean equals(Object obj) {
        return obj instanceof Guid && isEqualTo((Guid) obj);
    }

    /**
     * Folds each signed byte as h = 31*h + b, so equal byte arrays give equal hashes, as equals
     * needs; the bytes {1, 2} give 31*1 + 2 = 33.
     */
    public final int hashCode() {
        int h = 0;
        for (int i = 0; i < bytes.length; i++) {
            h = 31 * h + bytes[i];
        }
        return h;
    }
}
