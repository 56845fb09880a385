import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
 * Reading end of a pipe: a fixed-size ring buffer filled by a PipeOutputStream on another thread.
 */
public final class PipeInputStream extends InputStream
{
	/** The writing end; set when a PipeOutputStream connects. */
	public PipeOutputStream source;

	/** Failure of the writing side, thrown to the reader once the buffered bytes are read. */
	public volatile IOException error;

	private byte[] buffer;
	private int in;
	private int out;
	private int size;
	private boolean closed;

	public PipeInputStream(int bufferSize)
	{
		buffer = new byte[bufferSize];
	}

	/**
	 * Waits while the buffer is full; throws once the reader has closed the pipe.
	 */
	private void awaitSpace() throws IOException
	{
		// Loops because notifyAll wakes readers and writers alike; a close by the reader also ends
		// the wait.
		while (!closed && size == buffer.length) {
			try {
				wait();
			} catch (InterruptedException e) {
				throw new InterruptedIOException("Pipe interrupted.");
			}
		}
		// Once the reader has closed, the writer gets an exception instead of waiting on a full
		// buffer.
		if (closed)
			throw new xconn("Pipe closed");
	}

	final synchronized void receive(int b) throws IOException
	{
		awaitSpace();
		buffer[in] = (byte) b;
		in = (in + 1) % buffer.length;
		size++;
		notifyAll();
	}

	final synchronized void receive(byte[] b, int off, int len) throws IOException
	{
		while (len > 0) {
			awaitSpace();
			// Copies at most the free space and at most up to the array end; the wrapped rest goes
			// on the next pass. E.g. length 8, in 6, size 2, len 5: n = 2.
			int n = Math.min(Math.min(len, buffer.length - size), buffer.length - in);
			System.arraycopy(b, off, buffer, in, n);
			in = (in + n) % buffer.length;
			size += n;
			off += n;
			len -= n;
			notifyAll();
		}
	}

	/**
	 * Waits for bytes; false at the end of the pipe, after the writer closed it.
	 */
	private boolean awaitData() throws IOException
	{
		while (size == 0) {
			if (error != null)
				throw error;
			// source is dereferenced here, so once the buffer is empty a reader needs a connected
			// writer.
			if (closed || source.closed)
				return false;
			try {
				wait();
			} catch (InterruptedException e) {
				throw new InterruptedIOException("Pipe interrupted.");
			}
		}
		return true;
	}

	public synchronized int read() throws IOException
	{
		if (!awaitData())
			return -1;
		// Masked to 0..255 so a stored byte of -1 is not taken for end of stream.
		int b = buffer[out] & 0xff;
		out = (out + 1) % buffer.length;
		size--;
		notifyAll();
		return b;
	}

	public synchronized int read(byte[] b, int off, int len) throws IOException
	{
		// A zero-length read returns 0 at once, even at end of stream.
		if (len == 0)
			return 0;
		if (!awaitData())
			return -1;
		// Stops at the array end, so a read may return fewer than len while more bytes are
		// buffered.
		int n = Math.min(Math.min(len, size), buffer.length - out);
		System.arraycopy(buffer, out, b, off, n);
		out = (out + n) % buffer.length;
		size -= n;
		notifyAll();
		return n;
	}

	/**
	 * The bytes held; -1 once the pipe is empty and closed.
	 */
	public synchronized int available() throws IOException
	{
		// -1 rather than 0 tells an ended pipe from one that is merely empty.
		if (size == 0 && (closed || source.closed))
			return -1;
		return size;
	}

	public synchronized void close() throws IOException
	{
		// Wakes writers blocked in awaitSpace so they throw, and readers so they see the end.
		closed = true;
		notifyAll();
	}
}
