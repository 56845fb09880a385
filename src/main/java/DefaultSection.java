/**
 * A record list of type 13 whose arrays hold ItemSource records; its table is one row pairing
 * BYTE_CODE_61 with the list, and its short code is SHORT_CODE_2.
 */
public final class DefaultSection extends RecordList {
    @Override
    public final Record[] createArray(int length) {
        return new ItemSource[length];
    }

    @Override
    public final byte getType() {
        return (byte) 13;
    }

    public final Short getShortCode() {
        return CodeConstants.SHORT_CODE_2;
    }

    public final Object[][] getTable() {
        return new Object[][]{{CodeConstants.BYTE_CODE_61, this}};
    }
}
