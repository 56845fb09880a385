import java.io.InputStream;

/**
 * Task the server orders (task entry 4): a request to the challenge address, whose session reply
 * brings what the server has queued.
 */
public final class ChallengeReader extends RequestTask
{
	public ChallengeReader()
	{
		name = "challenge";
	}

	public final String getTargetUrl()
	{
		return Settings.resolve("challenge", Settings.endpoints);
	}

	public final byte[] getPostData()
	{
		return null;
	}

	/**
	 * The reply body is read to the end; the entries the session reply carried are applied by
	 * ResourceStore.
	 */
	public final void doRun() throws Exception
	{
		InputStream is = null;
		try {
			if ((is = openStream()) != null) {
				// Reads the body to its end and discards every byte.
				while (is.read() != -1) {
				}
			}
		} finally {
			if (is != null) {
				is.close();
			}
		}
	}
}
