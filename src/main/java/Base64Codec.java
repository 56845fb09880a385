/*
 * Encodes bytes as base64 and decodes base64 back, writing to an OutputStream and returning the
 * number of bytes written. The constructor builds a reverse table from the digit alphabet, which
 * decode uses; decodeString decodes a string's bytes.
 */
import java.io.IOException;
import java.io.OutputStream;

/**
 * Standard base64 (RFC 4648 alphabet, '=' padding). Decoding skips whitespace.
 */
public final class Base64Codec implements Codec {
    private static final byte[] DIGITS =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
    /**
     * Maps each ASCII byte to its 6-bit value, or -1 for bytes outside the alphabet, which decode
     * skips.
     */
    private final byte[] lookup = new byte[128];

    public Base64Codec() {
        for (int i = 0; i < lookup.length; i++) {
            lookup[i] = -1;
        }
        for (int i = 0; i < DIGITS.length; i++) {
            lookup[DIGITS[i]] = (byte) i;
        }
    }

    public final int encode(byte[] in, int inOffs, int inLen, OutputStream out) throws IOException {
        int written = 0;
        int end = inOffs + inLen;
        // Each 3 input bytes give 4 digits; a short last group is padded with zero bits and '='
        // (one byte gives two digits plus "==").
        for (int i = inOffs; i < end; i += 3) {
            int b0 = in[i] & 0xFF;
            int b1 = i + 1 < end ? in[i + 1] & 0xFF : 0;
            int b2 = i + 2 < end ? in[i + 2] & 0xFF : 0;
            out.write(DIGITS[b0 >>> 2]);
            out.write(DIGITS[((b0 & 3) << 4) | (b1 >>> 4)]);
            out.write(i + 1 < end ? DIGITS[((b1 & 15) << 2) | (b2 >>> 6)] : '=');
            out.write(i + 2 < end ? DIGITS[b2 & 63] : '=');
            written += 4;
        }
        return written;
    }

    public final int decode(byte[] in, int inOffs, int inLen, OutputStream out) throws IOException {
        int written = 0;
        int bits = 0;
        int count = 0;
        for (int i = inOffs; i < inOffs + inLen; i++) {
            int c = in[i] & 0xFF;
            // Decoding ends at the first '='.
            if (c == '=') {
                break;
            }
            if (c >= 128 || lookup[c] < 0) {
                continue;
            }
            // Bits collect 6 at a time; once 8 are held, a byte is written. "TQ" gives 19, then
            // 19<<6|16 = 1232 with 12 bits; 1232>>4 = 77.
            bits = (bits << 6) | lookup[c];
            count += 6;
            if (count >= 8) {
                count -= 8;
                out.write((bits >> count) & 0xFF);
                written++;
            }
        }
        return written;
    }

    public final int decodeString(String str, OutputStream out) throws IOException {
        byte[] bytes = str.getBytes();
        return decode(bytes, 0, bytes.length, out);
    }
}
