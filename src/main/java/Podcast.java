/**
 * Podcast entry sent by the server: added to or removed from the library, and the lists holding it
 * refreshed.
 */
public class Podcast extends Record
{
	/** Set when the server withdrew the podcast. */
	public boolean deleted;

	/** The lists this podcast belongs to. */
	public final RecordList[] getLists()
	{
		// Copied under the owners lock, so a concurrent change cannot leave the array half filled.
		synchronized (owners) {
			RecordList[] lists = new RecordList[owners.size()];
			owners.copyInto(lists);
			return lists;
		}
	}
}
