import java.io.IOException;

// Thrown when a stored record cannot be decoded (truncated stream or bad text).
public class GuidException extends IOException {
    /**
     * Only the message is kept; no cause is attached.
     */
    public GuidException(String message) {
        super(message);
    }
}
