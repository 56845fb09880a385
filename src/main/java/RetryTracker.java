import java.util.Hashtable;

/** Failed download counts by address; addresses that failed before are fetched in smaller ranges. */
public final class RetryTracker
{
	/** Address -> Integer number of failures. */
	public static Hashtable failures = new Hashtable();
}
