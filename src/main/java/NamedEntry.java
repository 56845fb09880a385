/*
 * Base record for named entities. After the superclass body it serializes a sort key, then kind,
 * status, extra and level bytes. Format version 3 and later add a pair list and details; earlier
 * versions store a plain name instead. A short name always comes last. Changes to the sort key,
 * kind, status, level or name fire onEvent with code 2 on the entry itself.
 */
import java.io.IOException;
import java.io.InputStream;

/**
 * Super class for all named entities
 */
public abstract class NamedEntry
  extends Record
  implements EventListener {

  private byte kind = 3;
  private byte status = 0;
  byte extra;
  public byte level = 1;
  private short sortKey = -1;
  String shortName;
  private String name;
  private StringPairList pairList;
  public StringPairList details;

  public NamedEntry(){
  }

  /**
   * An ItemRef is equal when its key equals this entry; any other object uses the superclass's
   * equality.
   */
  public boolean equals(Object obj){
    if (obj instanceof ItemRef){
      return (((ItemRef)obj).key).equals(this);
    }
    return super.equals(obj);
  }

  /**
   * Entries with a file id hash by that id, so equal ids give equal hashes.
   */
  public int hashCode(){
    return (fileId != null) ? fileId.hashCode() : super.hashCode();
  }

  public void readBody(SerializableRecord recordFormat, InputStream in)
  throws IOException {
    super.readBody(recordFormat, in);
    DataInput ids = new DataInput(in);
    short storedSortKey;
    // A negative stored key keeps the current sort key. Only a non-negative key that differs from
    // the current one replaces it and fires the event.
    if ((storedSortKey = ids.readShort()) >= 0){
      if (storedSortKey != -1 && sortKey != storedSortKey){
        sortKey = storedSortKey;
        onEvent(this, (byte) 2, null);
      }
    }
    // Each setter fires its own change event. setStatus ignores 0, so a stored zero keeps the
    // current status.
    setKind(ids.readByte());
    setStatus(ids.readByte());
    setExtra(ids.readByte());
    setLevel(ids.readByte());

    // Must match writeBody: version 3 and later read two optional records, while older versions
    // read one string.
    if (recordFormat.version >= 3){
      setPairs((StringPairList)ids.readRecord(recordFormat, getCodec()));
      details = (StringPairList)ids.readRecord(recordFormat, getCodec());
    } else {
      name = ids.readString();
    }
    shortName = ids.readString();
  }

  public void writeBody(SerializableRecord recordFormat, ObjectDataWriter out)
  throws IOException {
    super.writeBody(recordFormat, out);
    // The write order must stay identical to the read order in readBody.
    out.writeShort(sortKey);
    out.writeByte(getEntryKind());
    out.writeByte(getStatus());
    out.writeByte(extra);
    out.writeByte(level);

    if (recordFormat.version >= 3){
      out.writeOptionalRecord(recordFormat, getPairs());
      out.writeOptionalRecord(recordFormat, details);
    } else {
      out.writeOptionalString(name);
    }

    out.writeOptionalString(shortName);
  }

  public String getDisplayName() {
    String result = null;
    // The pair list's value wins: with value "X" and name "Y" the display name is "X". The name is
    // used only when there is no pair list or it has no value.
    if (pairList != null && pairList.getValue() != null){
      result = pairList.getValue();
    } else {
      result = name;
    }
    return result;
  }

  /**
   * A null value is ignored. A leading "The " is dropped for the short name, e.g. "The Band" gives
   * "Band"; a name without it has no short name.
   */
  public final void setName(String value){
    if (value != null){
      name = value;
      if (name != null){
        shortName = null;
        String dispName = null;
        if (name.startsWith("The ")){
          dispName = name.substring(4);
        }
        if (dispName != null){
          shortName = dispName.intern();
        }
      }
      // The pair list is created once through the codec as type 47. Each call replaces its pairs
      // with one untitled pair holding the name.
      if (pairList == null){
        pairList = (StringPairList)getCodec().createObjectByType((byte)47);
      }
      TitledValue namePair = new TitledValue(null, value);
      pairList.pairs = new TitledValue[]{namePair};
      onEvent(this, (byte) 2, null);
    }
  }

  public byte getStatus() {
    return status;
  }

  public final void setStatus(byte newStatus) {
    // Zero never replaces the status, and setting the same value fires no event.
    if (newStatus != 0){
      if (this.status != newStatus){
        this.status = newStatus;
        onEvent(this, (byte) 2, null);
      }
    }
  }

  /**
   * The field always ends up holding the given value, zero included, and no event fires.
   */
  public final void setExtra(byte newExtra) {
    if (newExtra != 0){
      if (this.extra != newExtra){
        this.extra = newExtra;
      }
    }
    this.extra = newExtra;
  }

  public final void setLevel(byte newLevel){
    if (level != newLevel){
      this.level = newLevel;
      onEvent(this, (byte) 2, null);
    }
  }

  public byte getEntryKind() {
    return kind;
  }

  public final void setKind(byte kind) {
    if (this.kind != kind){
      this.kind = kind;
      onEvent(this, (byte) 2, null);
    }
  }

  public StringPairList getPairs() {
    return pairList;
  }

  public void setPairs(StringPairList list){
    // A null list keeps the current pair list.
    if (list != null){
      pairList = list;
    }
  }
}
