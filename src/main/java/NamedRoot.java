public final class NamedRoot extends ItemList2 {
    public final byte getTypeId() {
        return 46;
    }

    /**
     * Children of this list are RootEntry records.
     */
    public final StoredRecord[] createArray(int i) {
        return new TimedRecord[i];
    }
}
