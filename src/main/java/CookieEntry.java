/**
 * Represents one HTTP cookie: the "name=value" part of a Set-Cookie value
 * and its expiry timestamp.
 *
 * Parsing is handled by {@link #parseCookie(String)}, which reads a Max-Age
 * attribute and computes an absolute expiry.
 */
public final class CookieEntry {
    /** The "name=value" part of the cookie, as used in the Cookie request header. */
    String key;
    /** Absolute expiry time in milliseconds since epoch. */
    long expiry;

    protected CookieEntry(String name, long expiresAt) {
        super();
        this.key = name;
        this.expiry = expiresAt;
    }

    /**
     * Parses a raw Set-Cookie header value into a CookieEntry.
     *
     * Two cookie formats are handled:
     *   1. "NAME=VALUE" -- stored as-is with expiry = now.
     *   2. "NAME=VALUE; Max-Age=N" -- N, from a Max-Age attribute among any others, is
     *      parsed as seconds and added to the current time; everything from ';' onward is
     *      dropped from the key. Without Max-Age the expiry is now, as in 1.
     *
     * Cookies starting with "JSESSIONID" are skipped.
     *
     * @param rawCookie Raw Set-Cookie header value string.
     * @return A new CookieEntry, or null if parsing fails or the cookie is JSESSIONID.
     */
    public static CookieEntry parseCookie(String rawCookie) {
        CookieEntry entry = null;
        String cookieName = null;
        long expiresAt = System.currentTimeMillis();
        String maxAgeValue = null;

        try {
            // A JSESSIONID cookie returns null, the same result as a parse failure, so callers
            // cannot tell the two apart.
            if (!rawCookie.startsWith("JSESSIONID")) {
                int delimIdx;
                if ((delimIdx = rawCookie.indexOf(';')) == -1) {
                    cookieName = rawCookie;
                } else {
                    cookieName = rawCookie.substring(0, delimIdx);
                    // The attribute names match in any case. Example: "a=b; Path=/; Max-Age=60"
                    // gives 60 and expiry = now + 60000 ms.
                    int ageIdx = rawCookie.toLowerCase().indexOf("max-age=", delimIdx);
                    if (ageIdx != -1) {
                        int endIdx = rawCookie.indexOf(';', ageIdx);
                        maxAgeValue = rawCookie.substring(ageIdx + 8, endIdx == -1 ? rawCookie.length() : endIdx);
                        // The 1000L literal makes the product a long, so large Max-Age values do
                        // not overflow int.
                        expiresAt += Integer.parseInt(maxAgeValue.trim()) * 1000L;
                    }
                }
                entry = new CookieEntry(cookieName, expiresAt);
            }
        } catch (Exception ignored) {
            entry = null;
        }

        return entry;
    }

    /**
     * Extracts the cookie name portion from the internal key string:
     * everything before the first '=' sign. Used to compare cookies in {@link #equals(Object)}.
     *
     * @return The cookie name.
     */
    private String getCookieName() {
        int eqIdx = this.key.indexOf('=');
        // A key without '=' gives index -1 and throws StringIndexOutOfBoundsException, which
        // reaches the caller of equals.
        return this.key.substring(0, eqIdx);
    }

    /**
     * Cookies are equal by name alone, ignoring value and expiry, so a newer cookie with the same
     * name matches the stored one; hashCode is not overridden to match.
     */
    public final boolean equals(Object other) {
        if (other instanceof CookieEntry) {
            if (((CookieEntry) other).getCookieName().equals(this.getCookieName())) {
                return true;
            }
        }
        return false;
    }
}
