import java.io.IOException;
import java.io.InputStream;

/**
 * Buffered input stream over another stream (CLDC has no BufferedInputStream); subclasses hook
 * fill().
 */
public class BufferedInput extends InputStream
{
	/** The stream read from. */
	public InputStream source;

	/**
	 * Its length is the most one fill can read: 4096 bytes unless another size is given.
	 */
	protected byte[] buffer;

	/** End of the valid bytes in buffer. */
	protected int count;

	/** Next byte to hand out. */
	protected int pos;

	/** Number of bytes the last fill added; they end at count. */
	protected int lastRead;

	public BufferedInput(InputStream source)
	{
		this(source, 4096);
	}

	public BufferedInput(InputStream source, int size)
	{
		this.source = source;
		buffer = new byte[size];
	}

	/**
	 * Refills the emptied buffer with one read from the source; false at the end of the source.
	 */
	protected boolean fill() throws IOException
	{
		pos = 0;
		count = 0;
		lastRead = 0;
		int n = source.read(buffer, 0, buffer.length);
		// A read of zero bytes is treated like the end of the source.
		if (n <= 0)
			return false;
		lastRead = n;
		count = n;
		return true;
	}

	public int read() throws IOException
	{
		if (pos >= count && !fill())
			return -1;
		return buffer[pos++] & 0xff;
	}

	/**
	 * Returns at most what is already buffered and never reads the source twice, so a short count
	 * does not mean the stream has ended.
	 */
	public int read(byte[] b, int off, int len) throws IOException
	{
		if (len == 0)
			return 0;
		if (pos >= count && !fill())
			return -1;
		int n = Math.min(len, count - pos);
		System.arraycopy(buffer, pos, b, off, n);
		pos += n;
		return n;
	}

	/**
	 * The buffered bytes, or when none are left what the source reports.
	 */
	public int available() throws IOException
	{
		int n = count - pos;
		// While bytes are still buffered, the source is not asked.
		return n > 0 ? n : source.available();
	}

	public void close() throws IOException
	{
		source.close();
	}
}
