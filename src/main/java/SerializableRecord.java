import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * Versioned record that is read from and written to a stream. The stream
 * starts with a fixed signature and the record version.
 */
public class SerializableRecord
{
	public StreamFilter player = new IdentityFilter();
	/**
	 * Version written by new instances; streams with a higher version are rejected.
	 */
	private static int latestVersion = 10;
	/**
	 * readFrom rejects any stream whose leading long differs from this value.
	 */
	private static long expectedSignature = -1859194783511512686L;
	
	/** This Object's version */
	public int version;
	
	private long signature;
	
	public Date timestamp;
	
	protected boolean deleted = false;
	public byte flagA = 0x00;
	public byte flagB = (byte)0x00;
	public Guid fieldA, fieldB;
	public String nameA, nameB;
	public byte format;

	RecordList store;  
	public static long serialVersion = 0L;
	/** How long (ms) a looked-up cache handler stays valid (RecordEntry.getStatus). */
	public static long cacheLifetime = 60000L;
	
	/** Current number of locks. */
	int lockCount = 0;
	
	/** Highest allowed number of locks; -1 means no limit. */
	int lockLimit = -1;
	
	/**
	 * Creates a new instance with the latest version.
	 */
	public SerializableRecord()
	{
		signature = expectedSignature;
		version = latestVersion;
		flagB = 0x00;
	}
	
	/**
	 * Create a new instance and initialize it from the given stream.
	 * 
	 * @param inputStream The <code>InputStream</code> to initialize from.
	 * @throws IOException
	 */
	public SerializableRecord(InputStream inputStream) throws IOException
	{
		// Signature and version come from the stream, not from the defaults of the no-argument
		// constructor.
		this.readFrom(inputStream);
	}
	
	/**
	 * Initialize this instance by reading from the given stream.
	 * 
	 * @param inputStream The <code>InputStream</code> to read from.
	 * @throws IOException
	 */
	public void readFrom(InputStream inputStream) throws IOException
	{
		DataInput s = new DataInput(inputStream);
		
		// The signature is checked before anything else is read, so foreign data fails at once.
		signature = s.readLong();
    	if (signature != expectedSignature)
    	{
    		throw new xudf();
    	}
    	version = s.readInt();
    	if (version > latestVersion)
    	{
    		throw new xusdo(latestVersion, version);
    	}
    	
    	// Fields from versions 3 and 6 are read only for streams at least that new; older streams
    	// leave the defaults. This order must match writeTo exactly.
    	if (version >= 3)
    	{
    		flagA = s.readByte();
    		flagB = s.readByte();
    		fieldA = s.readGuid();
    		fieldB = s.readGuid();
    	}
    	if (version >= 6)
    	{
    		nameA = s.readString();
    		nameB = s.readString();
    		format = s.readByte();
    	}
    	
    	// The timestamp comes last in every version.
    	timestamp = s.readDate();
	}
	
	/**
	 * Write this instance to the given stream.
	 * 
	 * @param outputStream The <code>OutputStream</code> to write to.
	 * @throws IOException
	 */
	public void writeTo(OutputStream outputStream) throws IOException
	{
		ObjectDataWriter s = new ObjectDataWriter(outputStream);
		
		// The instance's own version is written, so a record read from an old stream is written
		// back in that old layout.
		s.writeLong(signature);
		s.writeInt(version);
		
		if (version >= 3)
		{
			s.writeByte(flagA);
			s.writeByte(flagB);
		    s.writeOptionalGuid(fieldA);
			s.writeOptionalGuid(fieldB);
		}
		if (version >= 6)
		{
			s.writeString(nameA);
			s.writeString(nameB);
			s.writeByte(format);
		}
		
		s.writeOptionalDate(timestamp);
	}
	
	/**
	 * Returns whether the record is open: it is, unless a lock limit is
	 * set and the number of locks exceeds it.
	 * 
	 * @return true if the record is open, false otherwise
	 */
	final boolean isOpen()
	{
		// A limit of -1 means no limit. Otherwise the record stays open while lockCount <=
		// lockLimit: with limit 2 it is open at 0, 1 and 2 locks and closed at 3.
		if (lockLimit == -1 || lockCount <= lockLimit)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Increments the number of locks for this record.
	 */
	public final void lock()
	{
		lockCount++;
	}
	
	/**
	 * Decrements the number of locks for this record.
	 */
	public final void unlock()
	{
		// The count is not clamped at zero; each unlock must pair with a lock.
		lockCount--;
	}
}
