import java.io.IOException;

/** Connection failure: the connection could not be made, was closed or broke while in use. */
public class xconn extends IOException
{
	/**
	 * Base of the connection failures; since xcto extends it, catching xconn also covers timeouts.
	 */
	public xconn(String message)
	{
		super(message);
	}
}
