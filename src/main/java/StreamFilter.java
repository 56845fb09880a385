import java.io.InputStream;
import java.io.OutputStream;

// Wraps the body streams of a serialized record (plain or enciphered).
public interface StreamFilter {
    /**
     * Each returns the stream to use in place of the one given.
     */
    InputStream wrapInput(InputStream in);

    OutputStream wrapOutput(OutputStream out);
}
