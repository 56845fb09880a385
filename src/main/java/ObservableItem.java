/** A list item that reports its changes to the container it is added to. */
public interface ObservableItem {
    /**
     * Receives the listener that later changes are reported to.
     */
    void setListener(MarqueeListener listener);
}
