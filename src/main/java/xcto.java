/** Connection timeout: no request or response within the allowed time. */
public final class xcto extends xconn
{
	public xcto()
	{
		// Fixed message; catching xconn handles this along with the other connection failures.
		super("Connection timed out.");
	}
}
