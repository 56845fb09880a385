import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// copies everything read from the source into a second stream
public final class ProgressStream extends BufferedInput {

    private OutputStream sink; // copies the content here

    /** Payload bytes stored before this stream started, when it resumes a download. */
    public int startOffset;

    public ProgressStream(InputStream source, OutputStream sink_, int bufferSize) {
        super(source, bufferSize);
        sink = sink_;
    }

    protected final boolean fill() throws IOException {
        boolean filled;

        if (filled = super.fill()) {
            // Copies the bytes just filled, which end at count. With count 100 and lastRead 40,
            // bytes 60 to 99 go to the sink.
            sink.write(super.buffer, this.count - this.lastRead, this.lastRead);
        } else {
            // close() closes the sink again later and ignores any exception it throws.
            sink.close(); // source exhausted
        }

        return filled;
    }

    public final void close() throws IOException {
        try {
            sink.close();
        } catch (Exception e) {}

        super.close();
    }
}
