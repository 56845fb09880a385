/** List record (type 18) of PlaybackState records, e.g. a member's friends. */
public class MemberList extends ItemList2 {
    public byte getType() {
        return 18;
    }

    public Record[] createArray(int size) {
        return new PlaybackState[size];
    }
}
