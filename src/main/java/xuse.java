/** Server error: Unsupported client or service (MSTP 5050). */
public final class xuse extends xsvr
{
}
