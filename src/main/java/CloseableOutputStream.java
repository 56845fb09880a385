import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connection;

/**
 * An OutputStream that tracks a parallel Connection.
 *
 */
public final class CloseableOutputStream
	extends FilterOutput {


	/**
	 * The connection closed along with this stream.
	 */
	private Connection connection;



	/**
	 * Create a filtered stream for a filtered connection.
	 */
	public CloseableOutputStream(OutputStream out, Connection connection) {
		super(out);
		this.connection = connection;
	}



	/**
	 * {@inheritDoc}
	 */
	public final void close() throws IOException {
		super.close();
		// The wrapped stream is closed first, then the connection; an exception from the stream
		// skips the connection close.
		if (connection != null) connection.close();
	}



	/**
	 * {@inheritDoc}
	 */
	public final void write(byte[] b, int off, int len) 
	throws IOException {
		// The write goes straight to the wrapped stream, bypassing any per-byte writes of the
		// filter.
		super.out.write(b, off, len);
	}


}
