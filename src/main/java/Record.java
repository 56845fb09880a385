import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UTFDataFormatException;
import java.util.Vector;

/**
 * Base for stored records: a type byte, a fileId, a slot and optional timestamps, with a lifecycle
 * state that is unused, unallocated or allocated.
 */
public abstract class Record implements EventListener {

	/** Storage kinds (getKind): an RMS record store, a file of the data store, a resource of the jar. */
	public static byte KIND_RMS = 1;
	public static byte KIND_FILE = 2;
	public static byte KIND_JAR = 3;
	public static String CONTENT_TYPE = "application/octet-stream";
	/** Storage kinds of the property and profile lists: RMS (KIND_RMS). */
	public static byte KIND_PROPERTY_LIST = KIND_RMS;
	public static byte KIND_SORTED_LIST = KIND_RMS;
	public boolean active = true;
	public Guid fileId;
	public boolean pinned = false;
	public short rank = -1;
	public ElementCodec codecCache;
	byte type;
	public long expiry = 0L;
	public long lastUpdate = 0L;
	public byte mode = 0;
	public long lastAccess = 0L;
	public Vector owners = new Vector();
	private Vector observers;
	private String method = "GET";
	public static Lookup cacheManager;
	public static ElementCodec codec = new ElementCodec();
	private static final byte STATE_UNALLOCATED = 1;
	private static final byte STATE_UNUSED = 0;
	private static final byte STATE_ALLOCATED = 3;
	/**
	 * New records start unallocated; only setAllocated(true) moves them to STATE_ALLOCATED.
	 */
	byte state = STATE_UNALLOCATED;
	public boolean cacheable = true;
	Vector links = new Vector();
	Object linkLock = new Object();
	private int slot = -1;
	/** Set by the cache manager when the record changed after it was loaded or saved. */
	boolean dirty;
	/** How many open screens use this record; CacheTrimTask frees only unused ones. */
	public int useCount;
	/** Size in bytes of the record's stored data. */
	public long size;
	/** Whether the record's data was confirmed valid (RegistrationTask). */
	public boolean valid;
	/** Set on records that ModeTask builds. */
	public boolean flagged;

	public byte getType() {
		return type;
	}

	/**
	 * Loads object state from array of bytes
	 *
	 * @param bytes - serialized record
	 */
	public final void loadBytes(byte[] bytes) throws IOException {
		InputStream in = new ByteArrayInputStream(bytes);
		try {
			this.readStream(in);
		}
		catch (InterruptedIOException ie) {
			// An interrupted read leaves the record in STATE_UNUSED rather than throwing.
			this.state = STATE_UNUSED;
		}
		finally {
			in.close();
		}
	}

	/**
	 * Reads the fields common to all records. The owner given by the format is
	 * added to the owners of this record unless an owner with the same fileId is
	 * already present.
	 */
	public void readBody(SerializableRecord format, InputStream parser) throws IOException {
		// Owner registration runs before any byte is read, so the owner is added even when the
		// type check below throws.
		if (format.store != null) {
			Record store = format.store;
			Record child = this;
			synchronized(child.owners) {
				boolean ownerFlag = false;
				// An owner without a fileId is never added, since duplicates could not be
				// detected.
				if (store.fileId != null) {
					for (int i = 0; !ownerFlag && i < child.owners.size(); i++) {
						RecordList owner = (RecordList) child.owners.elementAt(i);
						if (owner.fileId != null && store.fileId.isEqualTo(owner.fileId)) {
							ownerFlag = true;
						}
					}
					if (!ownerFlag) {
						child.owners.addElement(store);
					}
				}
			}
		}
		DataInput reader = new DataInput(parser);
		//Check for correct type from byte array
		byte storedType = reader.readByte();
		// The first byte must equal this record's type, otherwise the stream holds some other kind
		// of record.
		if (storedType != this.getType()) {
			throw new xusdo(getType(), storedType);
		}
		// setFileId ignores null, so a missing id keeps the current one.
		this.setFileId(reader.readGuid());
		this.setSlot(reader.readInt());
		if (this.hasTimestamps(format)) {
			this.expiry = reader.readLong();
			this.lastUpdate = reader.readLong();
			this.mode = reader.readByte();
		}
	}

	/**
	 * Subclasses return true to have expiry, lastUpdate and mode read and written after the slot.
	 */
	public boolean hasTimestamps(SerializableRecord format) {
		return false;
	}

	/**
	 * Writes fields common to all subclasses.
	 */
	public void writeBody(SerializableRecord format, ObjectDataWriter out) throws IOException {
		// Field order here must match readBody: type, fileId, slot, then the optional timestamps.
		out.writeByte(this.getType());
		out.writeOptionalFd(fileId);
		out.writeInt(getSlot());
		if (this.hasTimestamps(format)) {
			// For format versions below 10 a Purchase writes 0 in place of its expiry.
			if (format.version < 10 && this instanceof Purchase) {
				out.writeLong(0L);
			}
			else {
				out.writeLong(this.expiry);
			}
			out.writeLong(this.lastUpdate);
			out.writeByte(this.mode);
		}
	}

	/**
	 * Reads this record from a serialized stream.
	 */
	public final void readStream(InputStream in) throws IOException {
		try {
			// The codec reads the header into a format first; its player then supplies the stream
			// the body is read from.
			SerializableRecord format = this.getCodec().createReader(in);
			InputStream parser = format.player.wrapInput(in);
			this.readBody(format, parser);
		}
		catch(EOFException e) {
			// End-of-stream and bad UTF data are both reported as GuidException.
			throw new GuidException(e.toString());
		}
		catch(UTFDataFormatException e) {
			throw new GuidException(e.toString());
		}
	}

	/**
	 * serialize()
	 */
	public final byte[] serialize(byte serviceVersion) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			ObjectDataWriter store = getCodec().createWriter(bytes);
			SerializableRecord format = this.getCodec().createWriter(serviceVersion);
			// The format header is written before the body stream is opened, matching the read
			// order in readStream.
			format.writeTo(store);
			//Write the body
			OutputStream outg = null;
			try {
				outg = format.player.wrapOutput(store);
				this.writeBody(format, getCodec().createWriter(outg));
			}
			finally
			{
				// Closing the body stream comes before toByteArray so everything it buffered is
				// included.
				if (outg != null) outg.close();
			}
		}
		finally
		{
			bytes.close();
		}
		return bytes.toByteArray();
	}


	public String getMethod() {
		return method;
	}

	public final void setFileId(Guid fd) {
		if (fd != null) this.fileId = fd;
	}

	/**
	 * Loads this record unless it is already allocated.
	 */
	public final Record activate() throws IOException {
		// Only a record that is not yet allocated is loaded; an allocated one is returned as is.
		if(!this.isAllocated()) {
			this.release();
		}
		return this;
	}

	/**
	 * For subclasses to override; called before an allocated record is loaded again.
	 */
	public void deallocate() {
	}

	/**
	 * Loads this record through the cache manager and marks it allocated.
	 */
	public void release() throws IOException {
		// Without a cache manager nothing is loaded and the state stays unchanged.
		if(Record.cacheManager != null) {
			if(this.isAllocated()) {
				// An already allocated record gets deallocate() before it is loaded again.
				this.deallocate();
			}
			try {
				Record.cacheManager.loadRecord(this);
			}
			catch(EOFException e) {
				throw new GuidException(e.toString());
			}
			catch(UTFDataFormatException e) {
				throw new GuidException(e.toString());
			}
			catch(IOException e) {
				// Other IOExceptions pass through unchanged; any remaining Throwable becomes a
				// GuidException.
				throw e;
			}
			catch(Throwable e) {
				throw new GuidException(e.toString());
			}
			this.setAllocated(true);
			// Event 5 is fired only after a successful load and once the record is marked
			// allocated.
			this.onEvent(this, (byte) 5, null);
		}
	}

	public final void releasePage() throws IOException {
		if(this.codecCache != null && Record.cacheManager != null) {
			Record record = this;
			this.getFileName();
			if(record instanceof RecordEntry) {
				String description = ((RecordEntry) record).getDescription();
				if((description != null)) {
					ResourceStore.getMusicStore().prefetchPage(description);
				}
			}
		}
	}

	/**
	 * Hands an allocated record back to the cache manager and fires the flush event.
	 */
	public final void flush() throws IOException {
		Record rec = this;
		if(Record.cacheManager != null && rec.isAllocated()) {
			Record.cacheManager.flushRecord(rec, false);
		}
		// Event 6 is fired even when nothing was flushed.
		rec.onEvent(rec, (byte) 6, null);
	}

	public final boolean isAllocated() {
		if(this.state == STATE_ALLOCATED) {
			return true;
		}
		return false;
	}

	public void setAllocated(boolean b) {
		if (b) {
			this.state = STATE_ALLOCATED;
		}
		else {
			this.state = STATE_UNALLOCATED;
		}
	}

	/**
	 * Marks a record that is not allocated as unused.
	 */
	public void markUnused() {
		// Relies on the state order 0 < 1 < 3, so an allocated record is never marked unused.
		if(this.state < STATE_ALLOCATED) {
			this.state = STATE_UNUSED;
		}
	}

	public void onEvent(Record object, byte reason, Object details) {
		if(this.isAllocated()) {
			// For events 1, 2, 3 and 7 on an allocated record, expiry is moved to now plus
			// SerializableRecord.serialVersion.
			if(reason == 7 || reason == 2 || reason == 1 || reason == 3) {
				this.expiry = System.currentTimeMillis() + SerializableRecord.serialVersion;
			}
		}
		if(Record.cacheManager != null) {
			Record.cacheManager.onEvent(object, reason, details);
		}
		// Observers are notified after the cache manager, in the order they were added.
		if(this.observers != null) {
			for(int i = 0; i < observers.size(); i++) {
				EventListener info = (EventListener) observers.elementAt(i);
				info.onEvent(object, reason, details);
			}
		}
	}

	public final void addObserver(EventListener observer) {
		if(observers == null) {
			observers = new Vector();
		}
		// Null and duplicate observers are ignored.
		if(observer != null && !observers.contains(observer)) {
			observers.addElement(observer);
		}
	}

	/**
	 * String representing the file name of this object. In the form &lt;type&gt;.&lt;fileId&gt;.data,
	 * the fileId being left out for the local record.
	 */
	public String getFileName() {
		StringBuffer sb = new StringBuffer();
		sb.append(getTypeKey());
		// For example, type 2 with a non-local id gives "2.<fileId>.data", while the local record
		// gives "2.data".
		if(!isLocal()) {
			sb.append(".");
			sb.append(fileId);
		}
		sb.append(".data");
		return sb.toString();
	}

	public final String getTypeKey() {
		byte ownType = getType();
		// Interned so equal type keys share one String instance.
		return String.valueOf(ownType).intern();
	}

	public boolean isPinned() {
		return this.pinned;
	}

	public boolean isDetached() {
		return false;
	}

	/**
	 * Returns resource name in the form prefix + getFileName()
	 */
	public final String getFullPath() {
		StringBuffer path = new StringBuffer();
		String prefix = null;
		if(Record.cacheManager != null) {
			prefix = Lookup.dirOf(this);
		}
		// With no cache manager the prefix stays null and StringBuffer appends "null".
		path.append(prefix);
		path.append(this.getFileName());
		return path.toString();
	}

	/**
	 * Adds the link unless an equal one is already present.
	 */
	public final void addLink(ItemRef param) {
       synchronized(linkLock) {
          boolean contains = false;
          for (int i = 0; i < links.size(); i++) {
             ItemRef info = (ItemRef) links.elementAt(i);
             // Links are equal when key, item and index all match by identity.
             if (info.key == param.key && info.item == param.item && info.index == param.index) {
                contains = true;
             }
          }
          if (!contains) {
             links.addElement(param);
          }
       }
    }

    public final RecordList[] getLinks() {
       RecordList[] stores = null;
       synchronized(linkLock) {
          if (links != null) {
             // Returns only the items of the links, in insertion order.
             stores = new RecordList[links.size()];
             for (int i = 0; i < links.size(); i++) {
                ItemRef info = (ItemRef) links.elementAt(i);
                stores[i] = info.item;
             }
          }
       }
       return stores;
    }

    public final void activateLinks() throws IOException {
       synchronized(linkLock) {
          for (int i = 0; i < links.size(); i++) {
             ItemRef info = (ItemRef) links.elementAt(i);
             RecordList store = (RecordList) info.item;
             if (store != null) {
                store.flush();
             }
          }
       }
    }

    public int getSlot() {
       return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

	public final ElementCodec getCodec() {
		// The shared static codec is cached on the first call; after that this record keeps the
		// same instance.
		if( codecCache == null && codec != null && codec instanceof ElementCodec) {
         codecCache = (ElementCodec) codec;
		}
		return codecCache;
	}

	 public Short getShortCode() {
		 return null;
	 }

	 public Object[][] getTable() {
		 return null;
	 }

/** Returns the values of getTable(), preceded by the owner if one is given. */
	 public final Object[][] getParams(RecordList owner) {
		 Object[][] body = this.getTable();
		 if(owner != null) {
			 // The owner entry, keyed by BYTE_CODE_47, is placed in front of the table rows.
			 body = PriorityTask.concatArrays( new Object[][]{{CodeConstants.BYTE_CODE_47, owner}}, body);
		 }
		 return body;
	 }

	 public byte getKind() {
	    return KIND_FILE;
	 }

    /** True when the fileId equals the codec's default id. */
    public final boolean isLocal() {
       if (fileId != null && getCodec().getDefaults() != null
             && getCodec().getDefaults().isEqualTo(this.fileId)) {
          return true;
       }
       return false;
    }

    public byte getLocation() {
       int location = 2;
       if (Record.cacheManager != null) {
          // Only a MessageList under a cache manager reports location 0; everything else reports
          // 2.
          location = this instanceof MessageList ? 0 : 2;
       }
       return (byte) location;
    }

	public boolean isStale() {
		// A record is stale when its expiry lies after its last update.
		if (this.expiry > this.lastUpdate) {
			return true;
		}
		return false;
	}

    public void removeOwner(RecordList target) {
       synchronized (this.owners) {
          this.owners.removeElement(target);
       }
    }

	public final int getPriority() {
		int priority = -1;
		if(getCodec() != null) {
			// Returns -1 when there is no codec.
			priority = getCodec().getVersion();
		}
		return priority;
	}

	public final boolean isDirty() {
		return dirty;
	}

	/** Whether the record is kept in the record cache (Lookup). */
	public final boolean isCached() {
		return cacheable;
	}

	/** Loaded: the record's data came from the store or the server. */
	public boolean isLoaded() {
		return isAllocated();
	}

	/** Stores the record through the cache manager. */
	public final void save() throws IOException {
		if (Record.cacheManager != null) {
			Record.cacheManager.save(this, false);
		}
	}

	public final void setModified(boolean modified) {
		dirty = modified;
	}

	/** Error the server sent for this record, or null. */
	public Exception getError() {
		return null;
	}

	/** Whether all of the record's data is present. */
	public boolean isComplete() {
		return isLoaded();
	}

	/** Whether the record's stored file is marked hidden. */
	public boolean isHidden() {
		return false;
	}

	public final void setActive(boolean active) {
		this.active = active;
	}
}
