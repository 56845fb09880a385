import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.rms.RecordStoreException;

/**
 * Cache of downloaded files in one directory under the phone's storage roots (JSR-75), indexed by
 * CacheKey and kept within a size budget.
 */
public class FileStore extends Vector
{
	/** Name of the index file kept in the primary directory. */
	private static final String INDEX = ".index";

	/** Directory of this store below a root, ending in '/', e.g. "Images/". */
	public String dirName;

	/** Root the files are written under, ending in '/'. */
	protected String root;

	/** Second root, for files kept apart while caching; null when there is none. */
	protected String cacheLocation;

	/** While on, new entries go to the primary location even when caching. */
	protected boolean primaryMode;

	protected String separator = "/";

	private long maxSize;
	private long minSize;
	private long reserve;
	private long lowLimit;
	private long highLimit;
	private boolean dirty;

	/**
	 * The store may fill up to highLimit bytes and is trimmed back to lowLimit, both kept between
	 * minSize and maxSize; reserve bytes stay free on the root.
	 */
	public FileStore(String dirName, String root, String cacheRoot, long maxSize, long minSize, long reserve, AppController app, long lowLimit, long highLimit, long cacheReserve)
	{
		this.dirName = dirName;
		this.root = root;
		// An empty cache root counts as none, so getCachePath gives null.
		this.cacheLocation = (cacheRoot == null || cacheRoot.length() == 0) ? null : cacheRoot;
		this.maxSize = maxSize;
		this.minSize = minSize;
		this.reserve = reserve;
		this.lowLimit = lowLimit;
		this.highLimit = highLimit;
	}

	private long clamp(long limit)
	{
		// Keeps a limit within minSize..maxSize; with 100 and 1000, 50 gives 100 and 5000 gives
		// 1000. maxSize wins if minSize exceeds it.
		return Math.min(Math.max(limit, minSize), maxSize);
	}

	public final String getRoot()
	{
		return root;
	}

	/** Directory of the primary location, without the trailing separator. */
	public final String getPrimaryPath()
	{
		// dirName must be non-empty and end in one separator; "Images/" under root "r/" gives
		// "r/Images".
		return root + dirName.substring(0, dirName.length() - 1);
	}

	/** Directory of the cache location, without the trailing separator; null without one. */
	public final String getCachePath()
	{
		return cacheLocation == null ? null : cacheLocation + dirName.substring(0, dirName.length() - 1);
	}

	/** Directory that holds the named file. */
	public String resolvePath(String name)
	{
		return getPrimaryPath();
	}

	/** Root that holds the named file. */
	public final String getRootFor(String name)
	{
		// Names in the cache directory belong to the cache root; with no cache location the path
		// never matches and root is used.
		return resolvePath(name).equals(getCachePath()) ? cacheLocation : root;
	}

	public final void setPrimaryMode(boolean primaryMode)
	{
		this.primaryMode = primaryMode;
	}

	/**
	 * Creates the directory and reads the index; a missing or unreadable index gives an empty store.
	 */
	public final synchronized void open()
	{
		// Cleared first, and again on failure, so a bad index never leaves partial entries.
		removeAllElements();
		FileConnection file = null;
		InputStream in = null;
		try {
			ResourceStore.ensureDirectory(getPrimaryPath() + separator);
			file = (FileConnection) Connector.open(getPrimaryPath() + separator + INDEX, Connector.READ);
			if (file.exists()) {
				in = file.openInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int n;
				while ((n = in.read(buffer, 0, buffer.length)) != -1)
					bytes.write(buffer, 0, n);
				DataInput reader = new DataInput(new ByteArrayInputStream(bytes.toByteArray()));
				int count = reader.readInt();
				for (int i = 0; i < count; i++)
					addElement(new CacheKey(reader));
			}
		} catch (IOException e) {
			removeAllElements();
		} finally {
			try {
				if (in != null)
					in.close();
				if (file != null)
					file.close();
			} catch (IOException e) {
			}
		}
		// Clean even after a failed read: the empty index is not written until something changes.
		dirty = false;
	}

	/**
	 * Writes the index: a count, then type, version, name and time of each entry.
	 */
	public final synchronized void sync()
	{
		FileConnection file = null;
		try {
			// The index is built in memory first, so the file is truncated only once the entries
			// are serialised.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// Field order must match what CacheKey reads back in open.
			out.writeInt(size());
			for (int i = 0; i < size(); i++) {
				CacheKey key = (CacheKey) elementAt(i);
				out.writeInt(key.type);
				out.writeInt(key.version);
				out.writeUTF(key.name);
				out.writeLong(key.timestamp);
			}
			out.flush();
			file = (FileConnection) Connector.open(getPrimaryPath() + separator + INDEX, Connector.READ_WRITE);
			if (file.exists())
				file.truncate(0);
			else
				file.create();
			OutputStream stream = file.openOutputStream();
			stream.write(bytes.toByteArray());
			stream.close();
			// Cleared only after a full write; on failure dirty stays set and closeStore tries
			// again.
			dirty = false;
		} catch (IOException e) {
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Writes the index if it changed; true when it did.
	 */
	public boolean closeStore() throws RecordStoreException, IOException
	{
		if (!dirty)
			return false;
		sync();
		return true;
	}

	public final void close() throws RecordStoreException, IOException
	{
		closeStore();
	}

	protected synchronized CacheKey findEntry(String name)
	{
		// Searched from the end, where touch puts recently used entries; with duplicate names the
		// last one wins.
		for (int i = size() - 1; i >= 0; i--) {
			if (((CacheKey) elementAt(i)).equals(name))
				return (CacheKey) elementAt(i);
		}
		return null;
	}

	/**
	 * The entry for the name with the given total and stored sizes: the known one updated, or a
	 * new one.
	 */
	public final synchronized CacheKey createEntry(String name, int totalSize, int storedSize)
	{
		CacheKey key = findEntry(name);
		// A new key is not added or marked dirty; the caller must register it.
		if (key == null)
			return new CacheKey(name, totalSize, storedSize);
		// type holds the total size and version the stored size, which usedSize sums.
		key.type = totalSize;
		key.version = storedSize;
		key.timestamp = System.currentTimeMillis();
		dirty = true;
		return key;
	}

	/** Adds the entry unless its name is known already. */
	public final synchronized void register(CacheKey key)
	{
		if (findEntry(key.name) == null)
			addEntry(key);
	}

	public synchronized void addEntry(CacheKey key)
	{
		addElement(key);
		dirty = true;
	}

	public synchronized void removeEntry(CacheKey key)
	{
		removeElement(key);
		dirty = true;
	}

	/** Drops the entry from the index; its file is already gone. */
	public final void discardEntry(CacheKey key)
	{
		removeEntry(key);
	}

	/** Deletes the entry's file and drops the entry. */
	public final void deleteEntry(CacheKey key) throws IOException
	{
		if (key != null) {
			FileConnection file = (FileConnection) Connector.open(resolvePath(key.name) + separator + key.name, Connector.READ_WRITE);
			try {
				if (file.exists())
					file.delete();
			} finally {
				// Closed even if the delete throws; the entry then stays in the index.
				file.close();
			}
		}
		removeEntry(key);
	}

	/** Marks the entry as just used: newest time, last in the list. */
	public final synchronized void touch(String name)
	{
		CacheKey key = findEntry(name);
		if (key != null) {
			key.timestamp = System.currentTimeMillis();
			removeElement(key);
			addElement(key);
			dirty = true;
		}
	}

	private synchronized long usedSize()
	{
		long used = 0;
		for (int i = 0; i < size(); i++)
			used += ((CacheKey) elementAt(i)).version;
		return used;
	}

	/** Deletes least recently used entries until the store holds at most target bytes. */
	private synchronized void trim(long target) throws IOException
	{
		// Oldest by timestamp, ties going to the earlier position; stops once the store is empty.
		while (size() > 0 && usedSize() > target) {
			CacheKey oldest = (CacheKey) elementAt(0);
			for (int i = 1; i < size(); i++) {
				if (((CacheKey) elementAt(i)).timestamp < oldest.timestamp)
					oldest = (CacheKey) elementAt(i);
			}
			deleteEntry(oldest);
		}
	}

	/** Once the store holds more than its high limit, trims it back to the low limit. */
	public final void cleanup()
	{
		try {
			// For example with clamped limits of 6 and 8 MB, 9 MB of entries is trimmed to at most
			// 6 MB; at 7 MB nothing happens.
			if (usedSize() > clamp(highLimit))
				trim(clamp(lowLimit));
		} catch (IOException e) {
		}
	}

	/**
	 * Makes room for a download of the given size within the budget; throws xpfsf when the
	 * phone's file system still has too little space.
	 */
	public final void setExpectedSize(long size) throws IOException
	{
		long limit = clamp(highLimit);
		if (usedSize() + size > limit)
			trim(Math.max(0, Math.min(clamp(lowLimit), limit - size)));
		// Checked after trimming, so space freed by deletions counts; negative room is reported as
		// 0.
		long available = ResourceStore.getAvailableSize(root) - reserve;
		if (size > available)
			throw new xpfsf(size, Math.max(0, available));
	}
}
