/** Record of type 32. */
public final class ShortCodeThirtyTwoRecord extends Record {
    /**
     * Fixed type byte; the class adds nothing else to Record.
     */
    public final byte getType() {
        return 32;
    }
}
