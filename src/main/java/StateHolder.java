/** Holds the mode byte that StateAdvanceAction moves on. */
public class StateHolder {
    public byte mode;

    /**
     * Any byte is accepted; there is no range check.
     */
    public void setMode(byte mode) {
        this.mode = mode;
    }
}
