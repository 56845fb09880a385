/**
 * Record list with type code 46 whose child arrays are TimedRecord.
 */
public final class NamedRoot extends RecordList {
    public final byte getType() {
        return 46;
    }

    public final Record[] createArray(int i) {
        return new TimedRecord[i];
    }
}
