/** Record of type 70. */
public final class ConstantMetrics extends Record {
    public final byte getType() {
        // Type byte that the codec uses to create this record.
        return 70;
    }
}
