// Session connection error: a session round trip gave no response stream.
import java.io.IOException;

public final class xsce extends IOException
{
	public xsce()
	{
		super("No response stream.");
	}
}
