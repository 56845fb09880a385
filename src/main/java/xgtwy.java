/**
 * Server error: Request refused by a gateway or proxy (HTTP 400, 405, 407, 411, 413, 414, 502,
 * 504, 505).
 */
public final class xgtwy extends xsvr
{
}
