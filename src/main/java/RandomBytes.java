import java.util.Random;

// Source of random bytes for fresh stream keys.
public final class RandomBytes {
    private final Random random = new Random(System.currentTimeMillis());

    /**
     * Synchronized because every caller shares the one Random.
     */
    public final synchronized void fill(byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) random.nextInt();
        }
    }
}
