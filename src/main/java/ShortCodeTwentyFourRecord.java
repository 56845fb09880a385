/** Record of type 24. */
public final class ShortCodeTwentyFourRecord extends Record {
    /**
     * Fixed type byte; the class adds nothing else to Record.
     */
    public final byte getType() {
        return 24;
    }
}
