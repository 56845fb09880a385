public final class MessageFolder extends DefaultRecord {
    public final byte getType() {
        return 59;
    }

    /**
     * Children of this record are ItemImpl.
     */
    public final Record[] createArray(int i) {
        return new ItemImpl[i];
    }

    public final int getVersion() {
        return 1;
    }
}
