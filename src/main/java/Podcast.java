/**
 * Podcast entry sent by the server: added to or removed from the library, and the lists holding it
 * refreshed.
 */
public class Podcast extends Record
{
	/** Set when the server withdrew the podcast. */
	public boolean deleted;

	/** The lists this podcast belongs to. */
	public final ItemList2[] getLists()
	{
		synchronized (owners) {
			ItemList2[] lists = new ItemList2[owners.size()];
			owners.copyInto(lists);
			return lists;
		}
	}
}
