/** Timer section (type 21) of the style state (SerializedState.timerSet). */
public final class TimerSection extends RecordList {
    /**
     * The value 21 marks a record list as this section.
     */
    public final byte getType() {
        return 21;
    }
}
