/**
 * RC4 stream cipher, the cipher of the record streams. The same call enciphers and deciphers;
 * setKey restarts the key stream.
 */
public final class Rc4Cipher {
    private final byte[] state = new byte[256];
    private int x;
    private int y;

    public final void setKey(KeyParam param) {
        byte[] key = param.getKey();
        for (int i = 0; i < 256; i++) {
            state[i] = (byte) i;
        }
        int j = 0;
        for (int i = 0; i < 256; i++) {
            // The key bytes repeat cyclically. An empty key throws ArithmeticException here.
            j = (j + (state[i] & 0xFF) + (key[i % key.length] & 0xFF)) & 0xFF;
            byte t = state[i];
            state[i] = state[j];
            state[j] = t;
        }
        // Resetting x and y restarts the key stream. Both sides must set the same key and process
        // the same byte positions.
        x = 0;
        y = 0;
    }

    /**
     * XORs len bytes of in (from inOff) with the key stream into out (from outOff).
     */
    public final void process(byte[] in, int inOff, int len, byte[] out, int outOff) {
        for (int i = 0; i < len; i++) {
            x = (x + 1) & 0xFF;
            y = (y + (state[x] & 0xFF)) & 0xFF;
            byte t = state[x];
            state[x] = state[y];
            state[y] = t;
            // in and out may be the same array at the same offset, since each byte is read before
            // it is written.
            out[outOff + i] = (byte) (in[inOff + i] ^ state[((state[x] & 0xFF) + (state[y] & 0xFF)) & 0xFF]);
        }
    }
}
