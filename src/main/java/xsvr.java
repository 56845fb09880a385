import java.io.IOException;

/** Server error: an HTTP status of 400 or more, or an MSTP status code of 2000 or more. */
public class xsvr extends IOException
{
	/** Status code the server answered with. */
	public int code;

	/** Message sent by the server, if any. */
	public String message;

	/** Address of the request that failed. */
	public String url;

	/** Context shown with the error report. */
	public String context;
}
