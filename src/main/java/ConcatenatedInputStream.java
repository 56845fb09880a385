/*
 * Presents two input streams as one: reads come from the first until it reports end of stream,
 * then it is closed and reading moves to the second, and after that reads return -1. advance hands
 * over the second stream once and clears it, so the current/next pair only moves forward, and
 * close uses the same step to close both.
 */
import java.io.IOException;
import java.io.InputStream;

public final class ConcatenatedInputStream extends InputStream {
    private InputStream current;
    private InputStream next;

    public ConcatenatedInputStream(InputStream firstStream, InputStream secondStream) {

        current = firstStream;
        next = secondStream;
    }

    public final int available() throws IOException {

        if (current == null) {
            return 0;
        }

        // Only the current stream is counted, so this can be 0 at the end of the first stream even
        // when the second still has data.
        return current.available();
    }

    public final void close() throws IOException {

        while (current != null) {
            current.close();
            current = advance();
        }
    }

    public final int read() throws IOException {

        int result = -1;
        
        while (current != null && (result = current.read()) < 0) {
            current.close();
            current = advance();
        }

        return result;
    }

    public final int read(byte[] buffer, int offset, int length) throws IOException {

        int result = -1;

        while (current != null && (result = current.read(buffer, offset, length)) < 0) {
            current.close();
            current = advance();
        }

        return result;
    }

    private InputStream advance() {

        InputStream result = null;

        if (next != null) {
            result = next;
            next = null;
        }

        return result;
    }
}
