/**
 * Marker interface that adds no members beyond those of ImageHolder.
 */
public interface ExtendedSource  extends ImageHolder{
}
