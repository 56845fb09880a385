/**
 * How and when the app was last launched.
 */
public final class Statistics {
	/**
	 * Plain fields with no checks; both are 0 until set.
	 */
	public int launchMode;
	public long lastLaunch;
}
