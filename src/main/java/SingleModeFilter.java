/**
 * Type code 25 identifies this source kind.
 */
public final class SingleModeFilter extends ItemSource {

    public final byte getType() {
        return 25;
    }

    // Matches only a context of version 1
    public final boolean matches(SerializableRecord source) {
        return source.version == 1;
    }

}
