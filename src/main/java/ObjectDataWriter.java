import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

/**
 * Writer side of the record format; every write here has its read in DataInput/DataReader.
 * Optional values are preceded by a boolean presence flag, and nothing follows a false flag.
 */
public class ObjectDataWriter extends DataOutputStream {
    public ObjectDataWriter(OutputStream out) {
        super(out);
    }

    /** Read by DataReader.readString / DataInput.readOptionalString. */
    public final void writeOptionalString(String value) throws IOException {
        writeBoolean(value != null);
        if (value != null) {
            // writeUTF accepts at most 65535 encoded bytes. A longer string throws
            // UTFDataFormatException after the true flag has already been written.
            writeUTF(value);
        }
    }

    /** Same as writeOptionalString. */
    public final void writeString(String value) throws IOException {
        writeOptionalString(value);
    }

    /** Read by DataInput.readGuid: a presence flag, then the 16 raw bytes. */
    public final void writeOptionalGuid(Guid guid) throws IOException {
        writeBoolean(guid != null);
        if (guid != null) {
            // Writes exactly 16 bytes, so guid.bytes must hold at least 16.
            write(guid.bytes, 0, 16);
        }
    }

    /** Same as writeOptionalGuid. */
    public final void writeOptionalFd(Guid guid) throws IOException {
        writeOptionalGuid(guid);
    }

    /** Read by DataInput.readDate: a presence flag, then the milliseconds. */
    public final void writeOptionalDate(Date date) throws IOException {
        writeBoolean(date != null);
        if (date != null) {
            // Milliseconds since 1970 UTC, as a long.
            writeLong(date.getTime());
        }
    }

    /**
     * Read by DataInput.readRecord(format, codec): a presence flag, then the record's body, which
     * starts with its type byte and id so the codec can build the right class.
     */
    public final void writeOptionalRecord(SerializableRecord format, Record record) throws IOException {
        writeBoolean(record != null);
        if (record != null) {
            // The two-argument writeBody takes no header flag, unlike the list form below.
            record.writeBody(format, this);
        }
    }

    /**
     * Read by DataInput.readRecord(format, list, withHeader) into an existing list: a presence
     * flag, then the list body.
     */
    public final void writeRecord(SerializableRecord format, RecordList list, boolean withHeader) throws IOException {
        writeBoolean(list != null);
        if (list != null) {
            list.writeBody(format, this, withHeader);
        }
    }

    /**
     * Read by DataInput.readVector: a presence flag, the count, then per item its index and the
     * item as an optional record.
     */
    public final void writeVector(SerializableRecord format, RecordList list) throws IOException {
        // list must not be null, because it is used before any flag is written.
        Record[] items = list.getItemArray();
        // A null array writes only a false flag, with no count.
        writeBoolean(items != null);
        if (items != null) {
            writeInt(items.length);
            for (int i = 0; i < items.length; i++) {
                // Every slot writes its index, and a null item still takes one. For example, [a,
                // null, c] writes count 3, then 0 and a, 1 and a false flag, then 2 and c.
                writeInt(i);
                writeOptionalRecord(format, items[i]);
            }
        }
    }
}
