/*
 * Converts bytes to lower-case hexadecimal text and back. encode writes two digits per byte, high
 * nibble first. decode and decodeString read digit pairs and skip spaces, tabs and line breaks
 * anywhere, even between the two digits of one byte. Both accept upper- and lower-case letters.
 * The constructor builds the digit array and its reverse lookup table once, and both directions
 * share them.
 */
import java.io.IOException;
import java.io.OutputStream;

public final class HexCodec implements Codec {
    private byte[] digits;
    /**
     * Indexed by ASCII code over 128 entries; each entry holds the digit value 0–15 of that
     * character.
     */
    private byte[] lookup;

    private void initLookup() {
        int i = 0;
        while (i < this.digits.length) {
            // Each lower-case digit character gets its position in digits, e.g. 'c' at index 12
            // maps to 12.
            this.lookup[this.digits[i]] = (byte) i;
            i++;
        }
        // upper-case digits decode like the lower-case ones
        this.lookup['A'] = this.lookup['a'];
        this.lookup['B'] = this.lookup['b'];
        this.lookup['C'] = this.lookup['c'];
        this.lookup['D'] = this.lookup['d'];
        this.lookup['E'] = this.lookup['e'];
        this.lookup['F'] = this.lookup['f'];
    }

    public HexCodec() {
        this.digits = "0123456789abcdef".getBytes();
        this.lookup = new byte[128];
        initLookup();
    }

    public final int encode(byte[] in, int inOffs, int inLen, OutputStream out) throws IOException {
        for (int i = inOffs; i < inOffs + inLen; i++) {
            // Masking gives 0–255, so the shift takes only the high nibble: byte -1 becomes 255
            // and is written as 'f','f'.
            int b = in[i] & 255;
            out.write(this.digits[b >>> 4]);
            out.write(this.digits[b & 15]);
        }
        // Two characters for every input byte, e.g. 3 bytes report 6.
        return inLen << 1;
    }

    private static boolean isWhitespace(char ch) {
        if (ch == '\n' || ch == '\r' || ch == '\t' || ch == ' ') {
            return true;
        }
        return false;
    }

    public final int decode(byte[] in, int inOffs, int inLen, OutputStream out) throws IOException {
        int myStart = inOffs;
        int myLen = myStart + inLen;
        // Trailing whitespace is trimmed first, so the pair loop stops at the last digit instead
        // of reading past it.
        while (myLen > myStart) {
            if (!isWhitespace((char) in[myLen - 1])) {
                break;
            }
            myLen--;
        }
        int i = myStart;
        int written = 0;
        while (i < myLen) {
            while (i < myLen && isWhitespace((char) in[i])) {
                i++;
            }
            byte upperNibble = this.lookup[in[i]];
            i++;
            while (i < myLen && isWhitespace((char) in[i])) {
                i++;
            }
            // Combines the two nibbles, e.g. '3' then 'A' give 3 << 4 | 10 = 0x3A.
            out.write(upperNibble << 4 | this.lookup[in[i]]);
            i++;
            written++;
        }
        return written;
    }

    public final int decodeString(String str, OutputStream out) throws IOException {
        int myLen = str.length();
        while (myLen > 0) {
            if (!isWhitespace(str.charAt(myLen - 1))) {
                break;
            }
            myLen--;
        }
        int i = 0;
        int written = 0;
        while (i < myLen) {
            while (i < myLen && isWhitespace(str.charAt(i))) {
                i++;
            }
            byte upperNibble = this.lookup[str.charAt(i)];
            i++;
            while (i < myLen && isWhitespace(str.charAt(i))) {
                i++;
            }
            out.write(upperNibble << 4 | this.lookup[str.charAt(i)]);
            i++;
            written++;
        }
        return written;
    }
}
