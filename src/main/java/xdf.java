import java.io.IOException;

// Base of the data-format exceptions: the stream does not hold what the reader expects.
public class xdf extends IOException {
    /**
     * Carries no message; being an IOException, it can be thrown wherever stream code declares
     * IOException.
     */
    public xdf() {
    }
}
