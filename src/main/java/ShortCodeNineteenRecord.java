/** Record of type 19. */
public final class ShortCodeNineteenRecord extends Record {
    /**
     * Fixed type byte; the class adds nothing else to Record.
     */
    public final byte getType() {
        return 19;
    }
}
