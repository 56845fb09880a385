/**
 * Holds a payload object with its kind, flags and length, all set by the constructor.
 */
public final class DataRecord {
    Object payload;
    int length;
    int flags;
    int kind;

    DataRecord(Object payload, int kind, int flags, int length) {
      this.payload = payload;
      this.kind = kind;
      this.flags = flags;
      this.length = length;
    }
  }
