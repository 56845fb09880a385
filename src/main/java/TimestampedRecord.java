/*
 * Record of type 35 that carries a flags byte, a timestamp and a table of key and value rows, and
 * reports itself as not storable. Its body is the parent's body, then the flags, then the date.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class TimestampedRecord extends Record {
    /**
     * Defaults to the creation time shifted by SerializableRecord.serialVersion milliseconds.
     */
    public Date timestamp = new Date(System.currentTimeMillis() + SerializableRecord.serialVersion);
    public byte flags;

    public TimestampedRecord() {
    }

    public final boolean isStorable() {
        return false;
    }

    public TimestampedRecord(String key, Object value) {
        Object[][] paramArray = new Object[2][];
        paramArray[0] = new Object[]{Codes.KEY, key};
        // The value is kept as its toString text, and a null value gives a null value cell.
        paramArray[1] = value == null ? new Object[]{Codes.VALUE, null} : 
            new Object[]{Codes.VALUE, value.toString()};
        this.attributes = paramArray;
    }

    public final byte getType() {
        return 35;
    }

    /**
     * Reads the flags byte and then the date, in the same order writeBody writes them.
     */
    public final void readBody(SerializableRecord format, InputStream input) throws IOException {
        super.readBody(format, input);
        DataInput reader = new DataInput(input);
        this.flags = reader.readByte();
        this.timestamp = reader.readDate();
    }

    public final void writeBody(SerializableRecord format, ObjectDataWriter output) throws IOException {
        super.writeBody(format, output);
        output.writeByte(this.flags);
        output.writeOptionalDate(this.timestamp);
    }

    /** Rows (key, value) describing this entry. */
    public Object[][] attributes;

    public Object[][] getTable() {
        return attributes;
    }

    /**
     * Replaces the rows that getTable returns.
     */
    public void setProperties(Object[][] rows) {
        attributes = rows;
    }
}
