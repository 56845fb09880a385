/*
 * Holds a stream together with its progress source and listener; close closes only the stream,
 * when one is set.
 */
import java.io.IOException;
import java.io.InputStream;

public final class StreamHolder {
	public ProgressStream dataSource;
	public InputStream stream;
	public StoredRecord listener;
	boolean closed;

	public final void close() throws IOException {
		if (stream != null) stream.close();
	}
}
