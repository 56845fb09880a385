/*
 * Buffered input that also closes its connection when it is closed. If a CachedPlayer owns it,
 * close also clears that player's dataStream under streamLock and wakes every thread waiting on
 * the lock.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connection;

public final class ConnectionStream extends BufferedInput {
	private Connection connection;
	public CachedPlayer owner = null;

	public ConnectionStream(InputStream inputStream, Connection connection) {
		super(inputStream);
		this.connection = connection;
	}

	public final void close() throws IOException {
		super.close();

		if (connection != null) {
			connection.close();
		}
		if (owner != null) {
			synchronized (owner.streamLock) {
				owner.dataStream = null;
				owner.streamLock.notifyAll();
			}
		}
	}
}
