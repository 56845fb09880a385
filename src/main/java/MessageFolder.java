/**
 * MemberMessageList variant identified by record type code 59 and version 1.
 */
public final class MessageFolder extends MemberMessageList {
    public final byte getType() {
        return 59;
    }

    /**
     * Children of this record are MemberMessage.
     */
    public final Record[] createArray(int i) {
        return new MemberMessage[i];
    }

    public final int getVersion() {
        return 1;
    }
}
