/** Timer section (type 21) of the style state (SerializedState.timerSet). */
public final class TimerSection extends ItemList2 {
    public final byte getType() {
        return 21;
    }
}
