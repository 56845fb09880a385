/** Server error: Unauthorized (HTTP 401, MSTP 4010). */
public final class xuath extends xsvr
{
}
