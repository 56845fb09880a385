import java.io.IOException;
import java.io.InputStream;

// Input stream that reads through another one (inner); subclasses transform what is read.
public class WrappedInputStream extends InputStream {
    protected InputStream inner;

    public WrappedInputStream(InputStream inner) {
        this.inner = inner;
    }

    /**
     * InputStream's bulk reads call this method, so subclasses need only override read().
     */
    public int read() throws IOException {
        return inner.read();
    }

    public int available() throws IOException {
        return inner.available();
    }

    public void close() throws IOException {
        inner.close();
    }
}
