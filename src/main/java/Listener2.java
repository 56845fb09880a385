/**
 * Marker type that adds nothing beyond EventListener.
 */
public interface Listener2
    extends EventListener
{
}
