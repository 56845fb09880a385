/*
 * Tests that parseCookie turns a Max-Age attribute into an expiry in milliseconds, gives null
 * without a usable Max-Age, and makes cookies equal by name.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class CookieEntryTest {

    @Test
    public void maxAgeGivesAnExpiryThatManySecondsAhead() {
        long before = System.currentTimeMillis();
        CookieEntry c = CookieEntry.parseCookie("sid=abc; Max-Age=60");
        assertEquals("sid=abc", c.key);
        // The parse runs between the two clock reads, so 60 s (60000 ms) added to each bounds the
        // expiry from below and above.
        assertTrue(c.expiry >= before + 60000L && c.expiry <= System.currentTimeMillis() + 60000L);
        // Max-Age among other attributes, in any case
        c = CookieEntry.parseCookie("sid=abc; Path=/; max-age=60; HttpOnly");
        assertEquals("sid=abc", c.key);
        assertTrue(c.expiry >= before + 60000L);
    }

    @Test
    public void sessionCookieAndBadMaxAgeGiveNull() {
        assertNull(CookieEntry.parseCookie("JSESSIONID=1"));
        assertNull(CookieEntry.parseCookie("sid=abc; Max-Age=soon"));
    }

    @Test
    public void cookiesAreEqualByNameAlone() {
        // Values 1 and 2 differ, yet the cookies are equal.
        assertEquals(CookieEntry.parseCookie("a=1"), CookieEntry.parseCookie("a=2"));
        assertFalse(CookieEntry.parseCookie("a=1").equals(CookieEntry.parseCookie("b=1")));
    }
}
