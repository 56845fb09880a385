// File not found: the server has no such resource, or a directory is missing.
import java.io.IOException;

public final class FileNotFoundError extends IOException
{
	public FileNotFoundError(String name)
	{
		super(name);
	}
}
