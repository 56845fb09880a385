import java.io.IOException;

/** MSTP protocol error: a response line that cannot be parsed. */
public final class xmstp extends IOException
{
	/** The offending line. */
	public String line;

	/**
	 * The message says what was wrong, and line keeps the response text exactly as it was
	 * received.
	 */
	public xmstp(String message, String line)
	{
		super(message);
		this.line = line;
	}
}
