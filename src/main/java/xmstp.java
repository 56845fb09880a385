// MSTP protocol error: a response line that cannot be parsed.
import java.io.IOException;

public final class xmstp extends IOException
{
	/** The offending line. */
	public String line;

	public xmstp(String message, String line)
	{
		super(message);
		this.line = line;
	}
}
