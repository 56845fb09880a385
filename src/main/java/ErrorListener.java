/**
 * Receives errors reported to its owner.
 */
public interface ErrorListener
{
    public void onError( Throwable p_throwable );
}
