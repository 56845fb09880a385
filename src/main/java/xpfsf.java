/**
 * Keeps the same counts as its parent, but its message names the phone file system instead.
 */
public final class xpfsf extends xfsf {

    public xpfsf(long bytesRequested, long bytesAvailable) {
        super(bytesRequested, bytesAvailable);
    }

    public final String toString() {
        return (new StringBuffer()).append("Unable to write ").append(f_bytesRequested).append(" bytes to the phone file system ").append("because only ").append(f_bytesAvailable).append(" bytes are available.").toString();
    }
}
