/*
 * Record header extended with times, name, size, path, last access and owner, read and written in
 * that same order after the SerializableRecord fields. ReadFrom decodes the name by hand from a
 * two-byte length and modified UTF-8, while writeTo fills in a name built from the current date
 * when none is set. ToBytes serializes through writeTo into a byte array.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UTFDataFormatException;
import java.util.Date;

public final class StoredRecord extends SerializableRecord {

  public long creationTime;
  public long modifiedTime;

  public String name;
  public long size;
  public String path;
  private long lastAccess;
  public String owner;

  public StoredRecord() {
    size = -1;
    // SerialVersion holds the clock offset that RecordFactory.readObject may record, so the
    // modified time is shifted by it. Size and last access start at -1 as unset.
    modifiedTime = System.currentTimeMillis() + serialVersion;
    lastAccess = -1;
  }

  public StoredRecord(InputStream in) throws IOException {
    // No defaults are set here; readFrom overwrites every field it stores.
    readFrom(in);
  }

  public final void readFrom(final InputStream input) throws IOException {
    super.readFrom(input);
    DataInput in = new DataInput(input);
    this.creationTime = in.readLong();
    this.modifiedTime = in.readLong();

    int offset = 0;
    // two-byte big-endian length of the modified UTF-8 name
    in.readFully(in.buffer, 0, 2);
    // For length bytes 0x01 0x02 this gives 258.
    int utflen = (in.buffer[0] & 0xFF) << 8 | in.buffer[1] & 0xFF;
    byte[] bytearr = new byte[utflen];
    in.readFully(bytearr, 0, utflen);
    StringBuffer str = new StringBuffer(utflen / 2 + 2);
    while (offset < bytearr.length) {

      // A byte below 0x80 is taken as is. A 110xxxxx byte starts a two-byte sequence and a
      // 1110xxxx byte starts a three-byte one, and each follow byte must be 10xxxxxx. Any other
      // lead byte, or a sequence cut off by the end, throws UTFDataFormatException.
      if ( (bytearr[offset] & 0x80) == 0) {
        str.append( (char) (bytearr[offset++] & 0xFF));
      } else if ( (bytearr[offset] & 0xE0) == 0xC0) {
        if ( (offset + 1 >= bytearr.length) ||
            ( (bytearr[offset + 1] & 0xC0) != 0x80)) {
          throw new UTFDataFormatException();
        }
        // Bytes 0xC3 0xA9 give (0x03 << 6) | 0x29 = 0xE9.
        str.append( (char)
                   (((bytearr[offset++] & 0x1F) << 6) |
                    (bytearr[offset++] & 0x3F)));
      } else if ( (bytearr[offset] & 0xF0) == 0xE0) {
        if ( (offset + 2 >= bytearr.length) ||
            ! ( (bytearr[offset + 1] & 0xC0) == 0x80)
            || ! ( (bytearr[offset + 2] & 0xC0) == 0x80)) {
          throw new UTFDataFormatException();
        }
        str.append( (char)
                   (((bytearr[offset++] & 0x0F) << 12) |
                    ((bytearr[offset++] & 0x3F) << 6) |
                    ((bytearr[offset++] & 0x3F))));
      } else {
        throw new UTFDataFormatException();
      }
    }
    this.name = str.toString();
    this.size = in.readLong();
    this.path = (in.readOptionalString());
    lastAccess = in.readLong();
    this.owner=in.readOptionalString();
  }

 
  public final void writeTo(final OutputStream output) throws IOException {
    super.writeTo(output);
    ObjectDataWriter out = new ObjectDataWriter(output);
    out.writeLong(this.creationTime);
    out.writeLong(this.modifiedTime);
    String storedName = this.name;
    // Date.toString has the form day month dd hh:mm:ss zone year. The substrings reorder it to
    // day, dd month year hh:mm:ss zone, reading zone and year from the end so the zone's length
    // can vary.
    if (storedName == null) {
      StringBuffer buf = new StringBuffer();
      String current = new Date().toString();
      String day = current.substring( 0, 3);
      String month = current.substring( 4, 7);
      String dayOfMonth = current.substring( 8, 10);
      String hours = current.substring( 11, 19);
      String tz = current.substring( 20, current.length() - 5);
      String year = current.substring( current.length() - 4);
      buf.append(day);
      buf.append(", ");
      buf.append(dayOfMonth);
      buf.append(" ");
      buf.append(month);
      buf.append(" ");
      buf.append(year);
      buf.append(" ");
      buf.append(hours);
      buf.append( " ");
      buf.append(tz);
      storedName = buf.toString();
    }
    out.writeUTF(storedName);
    out.writeLong(this.size);
    out.writeOptionalString(this.path);
    out.writeLong(lastAccess);
    out.writeOptionalString(owner);
  }

  public final byte[] toBytes() throws IOException {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    writeTo(bos);
    return bos.toByteArray();
  }
}
