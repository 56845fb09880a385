/** Thrown when a stream does not start with the record format signature. */
public final class xudf extends xdf {
    /**
     * Carries no message or cause, because the type alone tells that the signature was missing.
     */
    public xudf() {
    }
}
