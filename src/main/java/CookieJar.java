import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * Cookie jar kept in record 1 of an RMS record store: a count, then each cookie's "name=value" and
 * expiry.
 */
public final class CookieJar extends Vector
{
	/**
	 * Reads the list saved in the named store; empty when the store is missing or unreadable.
	 */
	public static CookieJar load(String storeName)
	{
		CookieJar list = new CookieJar();
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(storeName, false);
			// An empty store gives an empty list. Only record 1 is read.
			if (rs.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
				int count = in.readInt();
				for (int i = 0; i < count; i++) {
					String key = in.readUTF();
					// Reads the name first and then the expiry, the same order writeTo writes
					// them.
					list.addElement(new CookieEntry(key, in.readLong()));
				}
			}
		} catch (Exception e) {
			// Drops any cookies read before the failure, so a damaged record gives an empty list,
			// not a partial one.
			list.removeAllElements();
		} finally {
			if (rs != null) {
				try {
					rs.closeRecordStore();
				} catch (Exception e) {
				}
			}
		}
		return list;
	}

	/**
	 * A cookie replaces the stored one of the same name.
	 */
	public final void addRecord(CookieEntry cookie)
	{
		// Removes at most one equal entry, then appends the cookie, which moves it to the end.
		removeElement(cookie);
		addElement(cookie);
	}

	public final void writeTo(OutputStream out) throws IOException
	{
		DataOutputStream data = new DataOutputStream(out);
		// Layout: an int count, then a UTF name and a long expiry for each cookie.
		data.writeInt(size());
		for (int i = 0; i < size(); i++) {
			CookieEntry cookie = (CookieEntry) elementAt(i);
			data.writeUTF(cookie.key);
			data.writeLong(cookie.expiry);
		}
		data.flush();
	}
}
