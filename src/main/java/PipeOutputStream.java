/*
 * Writing end of an in-memory pipe. Bytes go straight to the connected PipeInputStream's receive
 * methods with no buffering, which is why flush does nothing. The constructor links both ends
 * once; close marks this end closed and wakes threads waiting on the sink's monitor.
 */
import java.io.IOException;
import java.io.OutputStream;

public final class PipeOutputStream extends OutputStream
{
	private PipeInputStream sink;

	boolean closed;
	
	public PipeOutputStream() {};

   	public PipeOutputStream(PipeInputStream sink)
      	throws IOException
	{
      	// A sink that already has a source is rejected, so each input end has one writer.
      	if ((sink.source != null) || (this.sink != null))
      	{
        	throw new xconn("Already connected");
		}
      	this.sink = sink;
      	sink.source = this;
   	}

   	public final void write(int b)
      	throws IOException
	{
      	if (sink == null)
      	{
        	throw new xconn("Not connected");
      	}
      
      	if (closed)
      	{
        	throw new xconn("Pipe closed");
      	}
      
      	sink.receive(b);
   	}

	public final void write(byte[] b, int off, int len)
      	throws IOException
	{
      	if (sink == null)
      	{
        	throw new xconn("Not connected");
      	}

		if (closed)
		{
        	throw new xconn("Pipe closed");
      	}

		sink.receive(b, off, len);
   	}

	public final void flush()
      	throws IOException
   	{
   	}

   	public final void close()
      	throws IOException
	{
      	if (sink != null)
		{
        	closed = true;

        	synchronized(sink)
		    {
          		sink.notifyAll();
        	}

        	return;
      	}
   	}
}
