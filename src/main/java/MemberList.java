/** List record (type 18) of MemberEntry records, e.g. a member's friends. */
public class MemberList extends RecordList {
    public byte getType() {
        return 18;
    }

    public Record[] createArray(int size) {
        // The array is typed MemberEntry, so storing any other record type throws
        // ArrayStoreException.
        return new MemberEntry[size];
    }
}
