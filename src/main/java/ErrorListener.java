/**
 * Callback for reporting a Throwable, either alone or with an action, a task, or a code and level.
 */
public interface ErrorListener
{
    public void onError( Throwable p_throwable );

    public void onError( Action action, Throwable t );

    public void onError( PriorityTask task, Throwable t );

    public void onError( Short code, String level, Throwable t );
}
