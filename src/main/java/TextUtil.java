/** Text helpers for the MSTP header lines. */
public final class TextUtil
{
	/**
	 * Returns the trimmed text after prefix and marker, e.g. ("ResponseId: 7", "ResponseId", ":")
	 * gives "7"; null when the line does not start with prefix followed by marker.
	 */
	public static String stripPrefixAndMarker(String line, String prefix, String marker)
	{
		if (line == null)
			return null;
		// Leading and trailing spaces of the whole line are ignored before the prefix is checked.
		line = line.trim();
		if (!line.startsWith(prefix))
			return null;
		// Spaces between prefix and marker are allowed, so "ResponseId : 7" also gives "7".
		String rest = line.substring(prefix.length()).trim();
		if (!rest.startsWith(marker))
			return null;
		return rest.substring(marker.length()).trim();
	}
}
