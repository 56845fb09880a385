/*
 * Turns text into bytes in the given charset before encoding, so one character may become several
 * %XX groups; an unknown charset name throws.
 */
import java.io.UnsupportedEncodingException;

// Encodes text for a URL query: letters, digits and "-_.*" stay, space becomes '+', other bytes %XX.
public final class UrlEncoder {
    public static String encode(String text, String encoding) throws UnsupportedEncodingException {
        byte[] bytes = text.getBytes(encoding);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a negative byte such as -61 into 195, so the digit lookups
            // below get 0 to 15.
            int b = bytes[i] & 0xFF;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
                    || b == '-' || b == '_' || b == '.' || b == '*') {
                sb.append((char) b);
            } else if (b == ' ') {
                sb.append('+');
            } else {
                sb.append('%');
                // High nibble, then low nibble: 195 gives 'C' then '3', making %C3.
                sb.append("0123456789ABCDEF".charAt(b >> 4));
                sb.append("0123456789ABCDEF".charAt(b & 15));
            }
        }
        return sb.toString();
    }
}
