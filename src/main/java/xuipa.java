/** Server error: Unauthorized: invalid user or password (MSTP 4011). */
public final class xuipa extends xsvr
{
}
