public final class FileNode extends OptionalQueueNode {

    /**
     * Always hidden and unsupported, whatever tree it wraps.
     */
    public FileNode(BaseQueue tree) {
        super(tree);
    }

    public final boolean isHidden() {
        return true;
    }

    public final boolean isSupported() {
        return false;
    }
}
