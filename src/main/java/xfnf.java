/** Server error: Not found (HTTP 404). */
public final class xfnf extends xsvr
{
}
