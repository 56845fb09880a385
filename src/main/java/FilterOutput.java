/*
 * Wraps another output stream and passes flush, close and single-byte writes straight to it. Array
 * writes are split into single-byte calls through write(int), so a subclass that overrides only
 * that method sees every byte. close flushes before it closes.
 */
import java.io.IOException;
import java.io.OutputStream;

public class FilterOutput extends OutputStream {
    
    public OutputStream out;

    public FilterOutput(OutputStream stream) {
        this.out = stream;
    }

    public void close() throws IOException {
        flush();
        out.close();
    }

    public void flush() throws IOException {
        out.flush();
    }

    public void write(int value) throws IOException {
        out.write(value);
    }

    public void write(byte[] buffer) throws IOException {
        write(buffer, 0, buffer.length);
    }

    public void write(byte[] buffer, int start, int length) throws IOException {
        for (int index = 0; index < length; index++) {
            write(buffer[start + index]);
        }
    }
}
