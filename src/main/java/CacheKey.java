/*
 * A cache key identified by its name alone. It is either read from a stream as type, version, name
 * and timestamp, or built directly with the current time as its timestamp. Equality and hashing
 * both use only the name, so type, version and timestamp never affect a lookup. A key also equals
 * a plain String holding the same name.
 */
import java.io.IOException;

public final class CacheKey {
    long timestamp;
    public int type;
    public volatile int version;
    public String name;

    /**
     * The stream must carry the fields in exactly this order: int type, int version, UTF name,
     * long timestamp.
     */
    public CacheKey(DataInput reader) throws IOException {
        this.type = reader.readInt();
        this.version = reader.readInt();
        this.name = reader.readUTF();
        this.timestamp = reader.readLong();
    }

    public CacheKey(String name, int type, int version) {
        this.name = name;
        this.type = type;
        this.version = version;
        this.timestamp = System.currentTimeMillis();
    }

    // equal to another key or to a plain string with the same name
    public final boolean equals(Object object) {
        String otherName;
        if (object instanceof CacheKey) {
            otherName = ((CacheKey) object).name;
        } else if (object instanceof String) {
            otherName = (String) object;
        } else {
            return false;
        }
        if (otherName != null) {
            return this.name.equals(otherName);
        }
        return false;
    }

    public final int hashCode() {
        return this.name.hashCode();
    }
}
