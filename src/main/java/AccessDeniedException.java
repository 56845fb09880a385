import java.io.IOException;

/** Access denied to a resource: offline with no local copy, or roaming blocked. */
public final class AccessDeniedException extends IOException
{
	public AccessDeniedException(String name)
	{
		// The given name becomes the exception's message, as returned by getMessage.
		super(name);
	}
}
