import java.io.IOException;
import java.io.OutputStream;

/**
 * Buffered <code>PacketOutput</code> that speeds up I/O operations.
 */
public final class BufferedOutput extends FilterOutput
{
  /**
   * Bytes in buffer[0..count) are pending; count stays between 0 and buffer.length.
   */
  private byte[] buffer; // buffer
  private int count;

  /**
   * Create a new buffered data output stream to write data to the
   * specified underlying output stream. 
   *
   * @param   out   the underlying output stream.
   */
  public BufferedOutput(OutputStream out)
  {
    // Default buffer of 512 bytes.
    this(out, 512);
  }
  
  /**
   * Create a new data output stream with a buffer of buffersize
   * bytes.
   *
   * @param   out  the underlying output stream.
   * @param   bufferSize the size of the buffer.
   */
  public BufferedOutput(OutputStream out, int bufferSize)
  {
    super(out);
    buffer = new byte[bufferSize];
  }

  /**
   * Flush the data output stream. This forces any buffered output
   * bytes to be written out and then flushes the underlying
   * output stream. Nothing happens when the buffer is empty.
   */
  @Override
  public synchronized void flush() throws IOException
  {
    if (count == 0)
    {
      return;
    }

    // count is cleared only after the write succeeds, so bytes stay buffered if it throws.
    super.out.write(buffer, 0, count);
    count = 0;
    super.out.flush();
  }  

  @Override
  public synchronized void write(int b) throws IOException
  {
    // A full buffer is flushed first, so storing never overruns it.
    if (count == buffer.length)
    {
      flush();
    }
    
    buffer[count++] = (byte) b;
  }
  
  @Override
  public synchronized void write(byte[] b, int off, int len) throws IOException
  {
    // The test is strict: a chunk that would exactly fill the buffer bypasses it. With 512 bytes
    // and count 500, len 11 is copied and len 12 goes direct. Flushing first keeps byte order.
    if(len < buffer.length - count)
    {
      System.arraycopy(b, off, buffer, count, len);
      count += len;
    }
    else
    {
      flush();
      super.out.write(b, off, len);
    }
  }
  
}
