public final class EmptyType extends ListSection {
    @Override
    public final byte getType() {
        return (byte) 26;
    }
}
