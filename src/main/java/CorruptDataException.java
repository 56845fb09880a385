import java.io.IOException;

/**
 * Thrown while reading a stored record whose data is damaged; the running task then removes that
 * record's files.
 */
public class CorruptDataException extends IOException {
    /**
     * Has no message. The type alone marks the damage.
     */
    public CorruptDataException() {
    }
}
