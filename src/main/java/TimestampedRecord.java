import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class TimestampedRecord extends Record {
    /**
     * The default timestamp is the current time adjusted by the server clock offset.
     */
    public Date timestamp = new Date(System.currentTimeMillis() + SerializableRecord.timeOffset);
    public byte flags;

    public TimestampedRecord() {
    }

    public final boolean isStorable() {
        return false;
    }

    public TimestampedRecord(String key, Object value) {
        Object[][] paramArray = new Object[2][];
        paramArray[0] = new Object[]{Codes.KEY, key};
        paramArray[1] = value == null ? new Object[]{Codes.VALUE, null} : 
            new Object[]{Codes.VALUE, value.toString()};
        // The value is stored as its string form, or null when the value is null.
        super.attributes = paramArray;
    }

    public final byte getType() {
        return 35;
    }

    /**
     * Reads the flags byte and then the date, in the same order writeExtra writes them.
     */
    public final void readExtra(InputStream input) throws IOException {
        DataInput reader = new DataInput(input);
        byte result = reader.readByte();
        this.flags = result;
        Date date = reader.readDate();
        this.timestamp = date;
    }

    public final void writeExtra(ObjectDataWriter output) throws IOException {
        output.writeByte(this.flags);
        output.writeDate(this.timestamp);
    }
}
