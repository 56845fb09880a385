/*
 * Holds one catalogue entry's metadata and reads or writes it in a binary layout whose fields
 * depend on the record's version. `readBody` and `writeBody` must handle the same fields in the
 * same order, each guarded by the same version checks. Linked objects for the primary and
 * secondary ids are built on demand through the shared codec and cached. `setRecordRef` feeds ids
 * and title back from such an object. Sort keys drop a leading "The " from the title and name, and
 * status combines the base status with a handler looked up in the data store.
 */
import java.io.IOException;
import java.io.InputStream;

public class RecordEntry extends NamedEntry implements GuidSource, Storable {

    private String author;
    public String slug;
    public String code;
    private short sortOrder;
    private Guid parentId;
    public Guid secondaryId;
	private Guid primaryId;
    private String notes;
    public int pageCount;
    public boolean visible;
    public String name;
    public String title;
    public int copies;
	public boolean archived;
    private byte kind;
    private boolean locked;
    /** Release year, 0 when unknown. */
    private int year;
    public byte level = (byte) 0;
	private String description;
    public Guid authorId;
    public boolean publicFlag;
	private String sortName;
    private String sortTitle;
    private ProfileRecord cachedRef;
    private IntegerItem cachedView;
    private CacheKey handler;
	/**
	 * Time after which `getStatus` looks up the handler again; 0 at first, so the first call after
	 * a sync always looks it up.
	 */
	private long cacheExpiry;

    public final byte getType() {
        return (byte) 12;
    }

    public RecordEntry() {	}

    public RecordEntry(RecordEntry source) {
        copyFrom(source);
    }

    public final void copyFrom(RecordEntry source) {
        // Setters that ignore null or zero keep this entry's values when the source field is
        // empty, so the copy is not always exact.
        setSlug(source.getSlug());
        setStatus(source.getStatus());
        setName(source.getDisplayName());
        setFileId(source.fileId);
        setStatus(source.getStatus());
        this.primaryId = source.primaryId;
        setNameAndSortName(source.name);
		// The sort name is copied after `setNameAndSortName`, so the source's stored key wins over
		// the derived one.
		this.sortName = source.sortName;
        this.secondaryId = source.secondaryId;
        setTitle(source.title);
        this.sortTitle = source.sortTitle;
		setKind(source.getEntryKind());
        setDescription(source.getDescription());
        setSlug(source.slug);
        this.pageCount = source.pageCount;
        setCopies(source.copies);
        this.parentId = source.parentId;
        // The source's linked record is built if missing, and it overwrites the ids and title
        // copied above.
        setRecordRef(source.getRecordRef());
        setCode(source.code);
        this.kind = source.kind;
        this.sortOrder = source.sortOrder;
        this.author = source.author;
        this.publicFlag = source.publicFlag;
        this.level = source.level;
        this.authorId = source.authorId;
		this.notes = source.notes;
        this.visible = source.visible;
        this.locked = source.locked;
        this.year = source.year;
        this.archived = source.archived;
    }

    public final void setCopies(int copies) {
        // Zero never overwrites a count, so reading or copying a 0 keeps the old value.
        if (copies != 0) {
            this.copies = copies;
        }
    }

    public final Guid getParentGuid() {
        return this.parentId;
    }

    public final String getParentIdString() {
        if (this.parentId == null) {
            return null;
        }
        return this.parentId.toString();
    }

	public final void readBody(SerializableRecord source, InputStream input) throws IOException {
		super.readBody(source, input);
		DataInput reader = new DataInput(input);
		setSlug(reader.readString());
        setDescription(reader.readString());
        setCode(reader.readString());
        // Before version 3 the slot holding `kind` is a string that is read and thrown away.
        if (source.version < 3) {
			reader.readString();
        } else {
            this.kind = reader.readByte();
        }
        this.pageCount = reader.readInt();
        setCopies(reader.readInt());
        this.parentId = reader.readGuid();
        this.secondaryId = reader.readGuid();
        String titleValue = reader.readString();
        // Null title or name leaves the current one; from version 3 on, the stored sort keys read
        // below replace the derived ones.
        if (titleValue != null) {
            setTitle(titleValue);
        }
		this.primaryId = reader.readGuid();
		String nameValue = reader.readString();
		if (nameValue != null) {
			setNameAndSortName(nameValue);
		}
        if (source.version >= 3) {
            this.author = reader.readString();
            this.sortOrder = reader.readShort();
            this.publicFlag = reader.readBoolean();
            this.level = reader.readByte();
			this.authorId = reader.readGuid();
            this.sortName = reader.readString();
            this.sortTitle = reader.readString();
        }
		// Version 5 adds notes, version 8 the three flags and version 10 the year; older records
		// keep the defaults.
		if (source.version >= 5) {
			this.notes = reader.readString();
		}
        if (source.version >= 8) {
            this.visible = reader.readBoolean();
            this.locked = reader.readBoolean();
            this.archived = reader.readBoolean();
        }
        if (source.version >= 10) {
            this.year = reader.readInt();
        }
    }

	public final void writeBody(SerializableRecord source, ObjectDataWriter writer) throws IOException {
		super.writeBody(source, writer);
        writer.writeOptionalString(this.slug);
		writer.writeOptionalString(getDescription());
        writer.writeOptionalString(this.code);
        // Writes an empty string placeholder for older versions so `readBody` finds the layout it
        // expects.
        if (source.version < 3) {
            writer.writeOptionalString(null);
        } else {
            writer.writeByte(this.kind);
        }
        writer.writeInt(this.pageCount);
        writer.writeInt(this.copies);
        writer.writeOptionalGuid(this.parentId);
        writer.writeOptionalGuid(this.secondaryId);
		writer.writeOptionalString(this.title);
        writer.writeOptionalGuid(this.primaryId);
		writer.writeOptionalString(this.name);
		if (source.version >= 3) {
            writer.writeOptionalString(this.author);
            writer.writeShort(this.sortOrder);
            writer.writeBoolean(this.publicFlag);
            writer.writeByte(this.level);
            writer.writeOptionalGuid(this.authorId);
            writer.writeOptionalString(this.sortName);
            writer.writeOptionalString(this.sortTitle);
        }
        if (source.version >= 5) {
            writer.writeOptionalString(this.notes);
        }
        if (source.version >= 8) {
            writer.writeBoolean(this.visible);
            writer.writeBoolean(this.locked);
            writer.writeBoolean(this.archived);
        }
        if (source.version >= 10) {
            writer.writeInt(this.year);
        }
	}

    public final IntegerItem getCachedView() {
        if (this.cachedView == null) {
            // Made once from the secondary id and the title at that moment; later title changes do
            // not reach it.
            this.cachedView = (IntegerItem) Record.codec.createObject((byte) 4, this.secondaryId);
            this.cachedView.setTitle(this.title);
        }
        return this.cachedView;
    }

    public final ProfileRecord getRecordRef() {
        if (this.cachedRef == null) {
            // Made once from the primary id, carrying name, secondary id and title.
            this.cachedRef = (ProfileRecord) Record.codec.createObject((byte) 1, this.primaryId);
            this.cachedRef.setName(this.name);
            this.cachedRef.classInfo = this.secondaryId;
            this.cachedRef.title = this.title;
        }
        return this.cachedRef;
    }

	public final void setRecordRef(ProfileRecord record) {
        this.cachedRef = record;
        // A null record only clears the cache and keeps the ids. Otherwise the record's item, when
        // it has one, supplies the secondary id and title.
        if (this.cachedRef != null) {
			this.primaryId = this.cachedRef.fileId;
            if (record.getItem() != null) {
                this.secondaryId = this.cachedRef.getItem().fileId;
				setTitle(this.cachedRef.getItem().getDisplayName());
            } else {
                this.secondaryId = this.cachedRef.classInfo;
                setTitle(this.cachedRef.title);
            }
        }
    }

    public final void setTitle(String title) {
        this.title = title;
        // Only titles starting with "The " change the sort key, e.g. "The Road" gives "Road";
        // other titles leave the old sort key.
        if (this.title != null) {
            String newTitle = null;
            if (this.title.startsWith("The ")) {
                newTitle = this.title.substring(4);
            }
            if (newTitle != null) {
                this.sortTitle = newTitle;
            }
        }
    }

	private void setNameAndSortName(String name) {
        this.name = name;
        if (this.name != null) {
            String newName = null;
            // Same rule for the name: "The Band" sorts as "Band".
            if (this.name.startsWith("The ")) {
                newName = this.name.substring(4);
            }
            if (newName != null) {
				this.sortName = newName;
            }
        }
    }

    public boolean isLocked() {
        return this.locked;
    }

    public final int getYear() {
        return this.year;
    }

    public final String getSlug() {
        return this.slug;
    }

    /**
     * The entry's fields came with the list it was read in, so it counts as loaded.
     */
    public final void resolve() throws IOException {
        setAllocated(true);
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setSlug(String slug) {
        if (slug != null) {
            this.slug = slug;
        }
    }

    public final void setCode(String code) {
        if (code != null) {
            this.code = code;
        }
    }

    public final byte getStatus() {
        DataStore store = DataStore.instance;
        // refresh the cached handler once the store was synced after the cache expired
        if (store != null && (store.syncTime == 0L || store.syncTime > this.cacheExpiry)) {
            this.handler = (CacheKey) store.fetch(new RecordKey(this.fileId));
            this.cacheExpiry = System.currentTimeMillis() + SerializableRecord.cacheLifetime;
        }
        // A handler in the store forces status 1, whatever the base status is.
        if (this.handler != null || super.getStatus() == 1) {
            return (byte) 1;
        }
        return super.getStatus();
    }

    public Object[][] getTable() {
        return new Object[][]{new Object[]{CodeConstants.BYTE_CODE_54, this}};
    }

    public String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        if (description != null) {
            this.description = description;
        }
    }

    public final boolean isPublic() {
        return this.publicFlag;
    }

	public final String getNotes() {
		return this.notes;
	}

    public final boolean isAccessible(Purchase session) {
        // Hidden entries are never accessible; public ones also need an enabled session. The
        // session is only read for visible entries.
        if (!this.visible || (!session.enabled && this.publicFlag)) {
            return false;
        }
        return true;
    }
}
