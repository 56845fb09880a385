// Access denied to a resource: offline with no local copy, or roaming blocked.
import java.io.IOException;

public final class AccessDeniedException extends IOException
{
	public AccessDeniedException(String name)
	{
		super(name);
	}
}
