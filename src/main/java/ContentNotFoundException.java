import java.io.IOException;

/** Content not found: online, but neither a local copy nor a download exists. */
public final class ContentNotFoundException extends IOException
{
	public ContentNotFoundException(String name)
	{
		// The name becomes the exception message.
		super(name);
	}
}
