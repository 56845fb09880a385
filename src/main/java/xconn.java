// Connection failure: the connection could not be made, was closed or broke while in use.
import java.io.IOException;

public class xconn extends IOException
{
	public xconn(String message)
	{
		super(message);
	}
}
