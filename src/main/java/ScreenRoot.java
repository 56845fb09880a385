public final class ScreenRoot extends DefaultRecord {
    public final byte getTypeId() {
        return 59;
    }

    /**
     * Children of this record are ItemImpl.
     */
    public final StoredRecord[] createArray(int i) {
        return new ItemImpl[i];
    }

    public final int getVersion() {
        return 1;
    }
}
