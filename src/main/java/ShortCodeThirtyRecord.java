/** Record of type 30. */
public final class ShortCodeThirtyRecord extends Record {
    /**
     * Fixed type byte; the class adds nothing else to Record.
     */
    public final byte getType() {
        return 30;
    }
}
