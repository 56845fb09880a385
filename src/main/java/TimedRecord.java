/*
 * A record of type 0x2d. After the superclass body it holds a byte, a guid, a slot number,
 * creation and update dates, and start and end times, written in the same order they are read.
 * Only the slot has accessors.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public final class TimedRecord
  extends Record {

  private byte flags;
  private Guid guid;
  private int slot;
  private Date created;
  private Date updated;
  private long startTime;
  private volatile long endTime;
  
  public TimedRecord(){
  }

  public final void readBody(SerializableRecord recordFormat, InputStream in)
  throws IOException {
    super.readBody(recordFormat, in);
    DataInput reader = new DataInput(in);
    // The fields are read in sequence, so this order must match writeBody exactly.
    flags = reader.readByte();
    guid = reader.readGuid();
    slot = reader.readInt();
    created = reader.readDate();
    updated = reader.readDate();
    startTime = reader.readLong();
    endTime = reader.readLong();
  }

  public final void writeBody(SerializableRecord recordFormat, ObjectDataWriter out)
  throws IOException {
    super.writeBody(recordFormat, out);
    out.writeByte(0x2d);
    // The guid and both dates are written as optional values.
    out.writeOptionalGuid(guid);
    out.writeInt(slot);
    out.writeOptionalDate(created);
    out.writeOptionalDate(updated);
    out.writeLong(startTime);
    out.writeLong(endTime);
  }

  public final byte getType() {
    return 0x2d;
  }

  public final int getSlot() {
    return slot;
  }

  public final void setSlot(int slot) {
    this.slot = slot;
  }
}
