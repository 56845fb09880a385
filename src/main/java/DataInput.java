import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.Date;
import java.util.Vector;

/**
 * Every optional value is preceded by a boolean presence flag. False means null, and nothing
 * further is read for that value.
 */
public final class DataInput extends DataReader {
    /** Scratch bytes for readers that decode fields themselves. */
    final byte[] buffer = new byte[8];

    public DataInput(InputStream stream) {
        super(stream);
    }

    public final String readOptionalString() throws IOException {
        String intern = null;
        if (readBoolean()) {
            // Interned, so equal strings read repeatedly share one instance.
            intern = readUTF().intern();
        }
        return intern;
    }

    public final Guid readGuid() throws IOException {
        Guid guid = null;
        if (readBoolean()) {
            // A Guid is exactly 16 raw bytes with no length prefix.
            byte[] bytes = new byte[16];
            readFully(bytes, 0, 16);
            guid = new Guid(bytes);
        }
        return guid;
    }

    /**
     * The passed object is filled in place and returned. When absent, null is returned and the
     * object is left untouched.
     */
    public final Record readObject(SerializableRecord record, Record object) throws IOException {
        if (readBoolean()) {
            object.readBody(record, this);
        }
        else {
            object = null;
        }
        return object;
    }

    public final Record readRecord(SerializableRecord record, ItemList2 vector, boolean flag) throws IOException {
        if (readBoolean()) {
            vector.readBody(record, this, flag);
        }
        else {
            vector = null;
        }
        return vector;
    }

    public final Record readRecord(SerializableRecord record, ElementCodec codec) throws IOException {
        Record object = null;
        if (readBoolean()) {
            object = codec.readObjectWithHeader(record, this);
        }
        return object;
    }

    public final Date readDate() throws IOException {
        Date date;
        if (readBoolean()) {
            // Stored as a long millisecond value.
            long millis = readLong();
            date = new Date(millis);
        }
        else {
            date = null;
        }

        return date;
    }

    public final ItemList2 readVector(SerializableRecord record, ItemList2 vector) throws IOException {
        // The lock is held for the whole read and released in finally, even on interruption or
        // errors.
        record.lock();
        try {
            if (readBoolean()) {
                // Old items are cleared before the count is read. A negative count makes new
                // Vector throw IllegalArgumentException.
                vector.resetItems();
                int count = readInt();
                vector.setItems(new Vector(count));
                for (int i = 0; i < count; ++i) {
                    // Abort reading when the target list has been cancelled meanwhile.
                    if (((Record) vector).state == 0) {
                        throw new InterruptedIOException();
                    }
                    // Each element is preceded by an int that is read and discarded.
                    readInt();
                    Record object;
                    // Absent elements are skipped, so the list can end up shorter than count.
                    if ((object = readRecord(record, vector.getCodec())) != null) {
                        vector.addItem(object, false);
                    }
                }
            }
            else if (record.isOpen() && !vector.hasItems()) {
                vector.setItems(new Vector());
            }
        }
        finally {
            record.unlock();
        }
        return vector;
    }

    // Plain values under the names Purchase reads them with.
    public final byte readByteValue() throws IOException {
        return readByte();
    }

    public final boolean readBooleanValue() throws IOException {
        return readBoolean();
    }

    public final short readShortValue() throws IOException {
        return readShort();
    }

    public final int readIntValue() throws IOException {
        return readInt();
    }

    public final long readLongValue() throws IOException {
        return readLong();
    }
}
