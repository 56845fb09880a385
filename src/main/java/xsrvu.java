/** Server error: Service unavailable (HTTP 503, MSTP 5030). */
public final class xsrvu extends xsvr
{
}
