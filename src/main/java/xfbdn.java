/** Server error: Forbidden (HTTP 403, MSTP 4030). */
public final class xfbdn extends xsvr
{
}
