/**
 * A profile picture as last chosen or received; a profile's header reloads its image when the
 * picture is no longer the same one.
 */
public final class PictureInfo {
    public boolean sameAs(PictureInfo other) {
        // Compares identity, not content: a new instance always counts as a different picture.
        return other == this;
    }
}
