/**
 * How an error is presented to the user and retried: the texts, the offered actions, the retries.
 */
public interface ErrorPresentation extends RetryPolicy {
    String getName();

    StringPairList getRootNode();

    StringPairList getNextNode();

    short getVolume();

    boolean isMuted();

    boolean isRepeat();

    boolean isShuffled();

    /**
     * False for a hidden detail, or for an ignored mapping with no general detail.
     */
    boolean shouldPresent();
}
