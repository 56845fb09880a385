/**
 * Exposes retry count, readiness and session token.
 */
public interface ConnectionStatus extends ImageHolder
{
    public int      getRetryCount();

    public boolean  isReady();

    public String   getSessionToken();

    public String   getLabel();
}
