/**
 * A member list that differs from its parent only by reporting type 26.
 */
public final class EmptyType extends MemberList {
    @Override
    public final byte getType() {
        return (byte) 26;
    }
}
