// Failed download counts by address; addresses that failed before are fetched in smaller ranges.
import java.util.Hashtable;

public final class RetryTracker
{
	/** Address -> Integer number of failures. */
	public static Hashtable failures = new Hashtable();
}
