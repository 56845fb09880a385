/**
 * The member's outgoing messages (orders): a list of message records; status 5 marks a send in
 * progress.
 */
public final class OrderList extends MemberMessageList {
    public byte status;

    /**
     * Arrays for this list are made as NamedValueRecord arrays.
     */
    public final Record[] createArray(int size) {
        return new NamedValueRecord[size];
    }
}
