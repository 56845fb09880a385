import java.io.IOException;

/** File not found: the server has no such resource, or a directory is missing. */
public final class FileNotFoundError extends IOException
{
	public FileNotFoundError(String name)
	{
		// The missing name becomes the exception's message.
		super(name);
	}
}
