/** Command section (type 20) of the style state (SerializedState.commandSet). */
public final class CommandSection extends RecordList {
    public final byte getType() {
        // Type byte that the codec uses to create this section.
        return 20;
    }
}
