/**
 * Resolves a URL that the JAD gives against a base URL.
 */
public final class UrlResolver {
	private final String base;

	public UrlResolver(String base) {
		this.base = base;
	}

	/**
	 * An absolute URL, or any value when there is no base, is returned as it is; a relative one is
	 * appended to the base.
	 */
	public final String resolve(String url) {
		if (url == null || base == null || base.length() == 0 || url.indexOf("://") != -1) {
			return url;
		}
		return base + url;
	}
}
