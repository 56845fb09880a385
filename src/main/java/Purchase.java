/*
 * A stored record of RMS kind and type 62, sent with PUT, holding presentation values, dates,
 * text, many StringPairList references and subscription details. Its body is serialized in a fixed
 * order that grows by format version. readBody and writeBody must keep exactly the same field
 * order and the same version gates (5, 6, 8, 9, 10), because each optional group is read only once
 * the record's version reaches it. Fields past the stored version keep their defaults; for
 * example, rangeStart stays -1 for a version 7 record. isRestricted reports the locked flag.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class Purchase extends Record implements Syncable {
  /**
   * Stays -1 until a body of version 8 or later sets it.
   */
  public long rangeStart = -1;
  public long rangeEnd;

  public byte kind;

  /**
   * url is read and written as an optional string with no scheme check, unlike UrlRecord.setUrl.
   */
  public String url;
  private String title;
  private String summary;
  private String notes;
  private boolean starred;

  public short priority;
  private short sortOrder;
  private float scale;
  private byte level;
  private byte flags;
  private float offsetX;
  private float offsetY;
  private float zoom;
  private Date createdDate;
  private Date modifiedDate;
  /**
   * Of the three dates in the common block, only lastViewed is public; hasCreatedDate reports
   * whether a creation date was read.
   */
  public Date lastViewed;
  private String category;
  public boolean enabled;
  private String httpMethod;

  /**
   * References are read in groups. parentRef, prevRef and nextRef come in every version, tag,
   * group and owner from 5, the nine from childRef to footerRef from 8, and the twelve from
   * headerRef to extraRef from 9.
   */
  public StringPairList parentRef;
  public StringPairList prevRef;
  public StringPairList nextRef;
  public StringPairList childRef;
  public StringPairList siblingRef;
  public StringPairList sourceRef;
  public StringPairList targetRef;
  public StringPairList rootRef;
  public StringPairList linkRef;
  public StringPairList anchorRef;
  public StringPairList contentRef;
  public StringPairList footerRef;
  public StringPairList headerRef;
  public StringPairList sidebarRef;
  public StringPairList menuRef;
  public StringPairList toolbarRef;
  private StringPairList statusRef;
  private StringPairList titleRef;
  public StringPairList bodyRef;
  public StringPairList leftRef;
  public StringPairList rightRef;
  public StringPairList topRef;
  public StringPairList bottomRef;
  public StringPairList extraRef;
  public StringPairList tagRef;
  public StringPairList groupRef;
  public StringPairList ownerRef;

  /**
   * hidden is stored from version 8; the other flags and the expiry and sync dates are stored from
   * version 9.
   */
  public boolean hidden;
  public boolean locked;
  public Date expiresDate;
  public Date syncedDate;
  public boolean dirty;
  public boolean deleted;
  public boolean readOnly;
  public boolean shared;
  public boolean archived;
  private Guid thumbnail;
  private String thumbnailUrl;

  /**
   * revision is null when its stored presence flag is false.
   */
  public Long revision;
  public Date publishedDate;
  /**
   * sequence is a plain long with no presence flag, so records older than version 5 leave it at 0.
   */
  public long sequence;
  public String etag;
  private String checksum;
  /** Weekly subscription price text, when the subscription was last renewed (ms, null = never), and whether it renews by itself. */
  public String weeklyPrice;
  public Long lastRenewal;
  public boolean autoRenew;

  public final boolean isAvailable() {
    return true;
  }

  public Purchase() {
  }

  public final boolean hasCreatedDate() {
    if (createdDate != null) {
      return true;
    }
    return false;
  }

  public final byte getKind() {
    return Record.KIND_RMS;
  }

  public final byte getType() {
    return 62;
  }

  public final String getFileName() {
    return getTypeKey();
  }

  public final String getMethod() {
    return "PUT";
  }

  public String getTitle() {
    return title;
  }

  public String getSummary() {
    return summary;
  }

  public String getNotes() {
    return notes;
  }

  /**
   * Reads after the base record body in exactly writeBody's order; since the layout is positional,
   * a field added anywhere other than the end of a new version group would shift every later read.
   */
  public void readBody(SerializableRecord attrs, InputStream inputStream) throws IOException {
    super.readBody(attrs, inputStream);
    DataInput dataInput = new DataInput(inputStream);

    // Every version starts with the same fixed-width block: kind, two booleans, two shorts, a
    // float, two bytes and three floats, followed by the optional dates and strings.
    this.kind = dataInput.readByteValue();
    this.starred = dataInput.readBooleanValue();
    this.enabled = dataInput.readBooleanValue();
    this.priority = dataInput.readShortValue();
    this.sortOrder = dataInput.readShortValue();
    // Floats arrive as their 32-bit int bits and are rebuilt with intBitsToFloat, so the writer's
    // writeFloat must emit the matching bits for values to round-trip.
    this.scale = Float.intBitsToFloat(dataInput.readIntValue());
    this.level = dataInput.readByteValue();
    this.flags = dataInput.readByteValue();
    this.offsetX = Float.intBitsToFloat(dataInput.readIntValue());
    this.offsetY = Float.intBitsToFloat(dataInput.readIntValue());
    this.zoom = Float.intBitsToFloat(dataInput.readIntValue());
    this.createdDate = dataInput.readDate(); // Date - created
    this.modifiedDate = dataInput.readDate(); // Date - modified
    this.lastViewed = dataInput.readDate(); // Date - viewed
    this.url = dataInput.readString(); // Url
    this.title = dataInput.readString(); // Title
    this.summary = dataInput.readString(); // Summary
    this.notes = dataInput.readString(); // Notes

    this.parentRef = (StringPairList) dataInput.readRecord(attrs, getCodec());
    this.prevRef = (StringPairList) dataInput.readRecord(attrs, getCodec());
    this.nextRef = (StringPairList) dataInput.readRecord(attrs, getCodec());

    // category and httpMethod close the part shared by all versions; everything after them is
    // gated by attrs.version.
    this.category = dataInput.readString();
    this.httpMethod = dataInput.readString();

    // Example: a version 6 record reads the version 5 and 6 groups and stops, so rangeStart stays
    // -1 and the later references stay null.
    if (attrs.version >= 5) {
      // A boolean marks whether a long follows; false leaves revision null.
      this.revision = dataInput.readBooleanValue() ? new Long(dataInput.readLongValue()) : null;
      this.tagRef = (StringPairList) dataInput.readRecord(attrs, getCodec());
      this.groupRef = (StringPairList) dataInput.readRecord(attrs, getCodec());
      this.ownerRef = (StringPairList) dataInput.readRecord(attrs, getCodec());
      this.publishedDate = dataInput.readDate();
      this.sequence = dataInput.readLongValue();
      this.etag = dataInput.readString();
    }
    if (attrs.version >= 6) {
      this.thumbnail = dataInput.readGuid();
      this.thumbnailUrl = dataInput.readString();
    }
    // Version 8 adds the range pair, nine references and the hidden flag.
    if (attrs.version >= 8) {
      this.rangeStart = dataInput.readLongValue();
      this.rangeEnd = dataInput.readLongValue();

      this.childRef = (StringPairList) dataInput.readRecord(attrs, getCodec());
      this.siblingRef = (StringPairList) dataInput.readRecord(attrs, getCodec());
      this.sourceRef = (StringPairList) dataInput.readRecord(attrs, getCodec());
      this.targetRef = (StringPairList) dataInput.readRecord(attrs, getCodec());
      this.rootRef = (StringPairList) dataInput.readRecord(attrs, getCodec());
      this.linkRef = (StringPairList) dataInput.readRecord(attrs, getCodec());
      this.anchorRef = (StringPairList) dataInput.readRecord(attrs, getCodec());
      this.contentRef = (StringPairList) dataInput.readRecord(attrs, getCodec());
      this.footerRef = (StringPairList) dataInput.readRecord(attrs, getCodec());
      this.hidden = dataInput.readBooleanValue();
    }
    // Version 9 adds twelve references, the locked flag used by isRestricted, two dates and five
    // more flags.
    if (attrs.version >= 9) {
      this.headerRef = (StringPairList) dataInput.readRecord(attrs, getCodec());
      this.sidebarRef = (StringPairList) dataInput.readRecord(attrs, getCodec());
      this.menuRef = (StringPairList) dataInput.readRecord(attrs, getCodec());
      this.toolbarRef = (StringPairList) dataInput.readRecord(attrs, getCodec());
      this.statusRef = (StringPairList) dataInput.readRecord(attrs, getCodec());
      this.titleRef = (StringPairList) dataInput.readRecord(attrs, getCodec());
      this.bodyRef = (StringPairList) dataInput.readRecord(attrs, getCodec());
      this.leftRef = (StringPairList) dataInput.readRecord(attrs, getCodec());
      this.rightRef = (StringPairList) dataInput.readRecord(attrs, getCodec());
      this.topRef = (StringPairList) dataInput.readRecord(attrs, getCodec());
      this.bottomRef = (StringPairList) dataInput.readRecord(attrs, getCodec());
      this.extraRef = (StringPairList) dataInput.readRecord(attrs, getCodec());

      this.locked = dataInput.readBooleanValue();
      this.expiresDate = dataInput.readDate();
      this.syncedDate = dataInput.readDate();
      this.dirty = dataInput.readBooleanValue();
      this.deleted = dataInput.readBooleanValue();
      this.readOnly = dataInput.readBooleanValue();
      this.shared = dataInput.readBooleanValue();
      this.archived = dataInput.readBooleanValue();
    }
    // Version 10 adds the checksum and the subscription fields.
    if (attrs.version >= 10) {
      this.checksum = dataInput.readString();
      this.weeklyPrice = dataInput.readString();
      // Same presence-flag pattern as revision: true is followed by the renewal time in ms, and
      // false means never renewed.
      this.lastRenewal = dataInput.readBooleanValue() ? new Long(dataInput.readLongValue()) : null;
      this.autoRenew = dataInput.readBooleanValue();
    }
  }

  /**
   * Mirrors readBody with the same order and the same version gates; nullable strings, dates,
   * records and the Guid go through the writer's optional helpers.
   */
  public void writeBody(SerializableRecord attrs, ObjectDataWriter objectDataWriter) throws IOException {
    super.writeBody(attrs, objectDataWriter);

    objectDataWriter.writeByte(this.kind);
    objectDataWriter.writeBoolean(this.starred);
    objectDataWriter.writeBoolean(this.enabled);
    objectDataWriter.writeShort(this.priority);
    objectDataWriter.writeShort(this.sortOrder);
    objectDataWriter.writeFloat(this.scale);
    objectDataWriter.writeByte(this.level);
    objectDataWriter.writeByte(this.flags);
    objectDataWriter.writeFloat(this.offsetX);
    objectDataWriter.writeFloat(this.offsetY);
    objectDataWriter.writeFloat(this.zoom);

    objectDataWriter.writeOptionalDate(this.createdDate);
    objectDataWriter.writeOptionalDate(this.modifiedDate);
    objectDataWriter.writeOptionalDate(this.lastViewed);

    objectDataWriter.writeOptionalString(this.url);
    // Text fields are written through their getters, so a subclass overriding getTitle,
    // getSummary, getNotes or getHttpMethod changes what is stored.
    objectDataWriter.writeOptionalString(this.getTitle());
    objectDataWriter.writeOptionalString(this.getSummary());
    objectDataWriter.writeOptionalString(this.getNotes());

    objectDataWriter.writeOptionalRecord(attrs, this.parentRef);
    objectDataWriter.writeOptionalRecord(attrs, this.prevRef);
    objectDataWriter.writeOptionalRecord(attrs, this.nextRef);

    objectDataWriter.writeOptionalString(this.category);
    objectDataWriter.writeOptionalString(this.getHttpMethod());

    if (attrs.version >= 5) {
      // The presence flag precedes the long only when revision is set, matching the read side.
      if (this.revision == null) {
        objectDataWriter.writeBoolean(false);
      }
      else {
        objectDataWriter.writeBoolean(true);
        objectDataWriter.writeLong(this.revision.longValue());
      }
      objectDataWriter.writeOptionalRecord(attrs, this.tagRef);
      objectDataWriter.writeOptionalRecord(attrs, this.groupRef);
      objectDataWriter.writeOptionalRecord(attrs, this.ownerRef);
      objectDataWriter.writeOptionalDate(this.publishedDate);
      objectDataWriter.writeLong(this.sequence);
      objectDataWriter.writeOptionalString(this.etag);
    }
    if (attrs.version >= 6) {
      objectDataWriter.writeOptionalGuid(this.getThumbnail());
      objectDataWriter.writeOptionalString(this.getThumbnailUrl());
    }
    if (attrs.version >= 8) {
      // -1 is written as is and read back as -1.
      objectDataWriter.writeLong(this.rangeStart);
      objectDataWriter.writeLong(this.rangeEnd);

      objectDataWriter.writeOptionalRecord(attrs, this.childRef);
      objectDataWriter.writeOptionalRecord(attrs, this.siblingRef);
      objectDataWriter.writeOptionalRecord(attrs, this.sourceRef);
      objectDataWriter.writeOptionalRecord(attrs, this.targetRef);
      objectDataWriter.writeOptionalRecord(attrs, this.rootRef);
      objectDataWriter.writeOptionalRecord(attrs, this.linkRef);
      objectDataWriter.writeOptionalRecord(attrs, this.anchorRef);
      objectDataWriter.writeOptionalRecord(attrs, this.contentRef);
      objectDataWriter.writeOptionalRecord(attrs, this.footerRef);

      objectDataWriter.writeBoolean(this.hidden);
    }
    if (attrs.version >= 9) {
      objectDataWriter.writeOptionalRecord(attrs, this.headerRef);
      objectDataWriter.writeOptionalRecord(attrs, this.sidebarRef);
      objectDataWriter.writeOptionalRecord(attrs, this.menuRef);
      objectDataWriter.writeOptionalRecord(attrs, this.toolbarRef);
      objectDataWriter.writeOptionalRecord(attrs, this.statusRef);
      objectDataWriter.writeOptionalRecord(attrs, this.titleRef);
      objectDataWriter.writeOptionalRecord(attrs, this.bodyRef);
      objectDataWriter.writeOptionalRecord(attrs, this.leftRef);
      objectDataWriter.writeOptionalRecord(attrs, this.rightRef);
      objectDataWriter.writeOptionalRecord(attrs, this.topRef);
      objectDataWriter.writeOptionalRecord(attrs, this.bottomRef);
      objectDataWriter.writeOptionalRecord(attrs, this.extraRef);

      objectDataWriter.writeBoolean(this.locked);
      objectDataWriter.writeOptionalDate(this.expiresDate);
      objectDataWriter.writeOptionalDate(this.syncedDate);
      objectDataWriter.writeBoolean(this.dirty);
      objectDataWriter.writeBoolean(this.deleted);
      objectDataWriter.writeBoolean(this.readOnly);
      objectDataWriter.writeBoolean(this.shared);
      objectDataWriter.writeBoolean(this.archived);
    }
    if (attrs.version >= 10) {
      objectDataWriter.writeOptionalString(this.checksum);
      objectDataWriter.writeOptionalString(this.weeklyPrice);
      // The flag and the long depend on the same null test, so the reader and the writer agree
      // when lastRenewal is null.
      objectDataWriter.writeBoolean(this.lastRenewal != null);
      if (this.lastRenewal != null) {
        objectDataWriter.writeLong(this.lastRenewal.longValue());
      }
      objectDataWriter.writeBoolean(this.autoRenew);
    }
  }

  public final boolean hasTimestamps(SerializableRecord attrs) {
    return true;
  }

  /** A locked purchase restricts what may be used. */
  public boolean isRestricted() {
    return locked;
  }

  public String getHttpMethod() {
    return httpMethod;
  }

  public Guid getThumbnail() {
    return thumbnail;
  }

  public String getThumbnailUrl() {
    return thumbnailUrl;
  }
}
