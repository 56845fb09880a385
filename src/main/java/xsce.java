import java.io.IOException;

/** Session connection error: a session round trip gave no response stream. */
public final class xsce extends IOException
{
	/**
	 * Takes no arguments, so every such error carries the same fixed message.
	 */
	public xsce()
	{
		super("No response stream.");
	}
}
