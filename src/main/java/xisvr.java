/** Server error: Internal server error (HTTP 500, MSTP 5000). */
public final class xisvr extends xsvr
{
}
