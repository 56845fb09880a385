/*
 * Reads and writes a record list followed by one extra byte, and always reports type code 50
 * whatever that byte holds. The byte from the first record read while defaultName is null becomes
 * the static defaultType, which getEntry uses as the item index for every instance.
 */
import java.io.IOException;
import java.io.InputStream;

// Archive record: a list of TitledTextRecord entries and a record type.
public final class ArchiveRecord extends RecordList {
    private byte recordType;

    /**
     * Default type <code>-1</code>.
     */
    public static byte defaultType = -1;

    public static String defaultName = null;

    public final byte getType() {
        return 50;
    }

    public final Record[] createArray(int i) {
        return new TitledTextRecord[i];
    }

    public final void readBody(SerializableRecord context, InputStream input, boolean withHeader) throws IOException {
        super.readBody(context, input, withHeader);
        DataInput in = new DataInput(input);
        this.recordType = in.readByte();
        // Once defaultType has left -1, later records cannot move the shared index. If the byte
        // read was itself -1, the next record read gets to set it.
        if (defaultType == -1 && defaultName == null) {
            defaultType = this.recordType;
        }
    }

    public final void writeBody(SerializableRecord context, ObjectDataWriter output, boolean withHeader) throws IOException {
        super.writeBody(context, output, withHeader);
        output.writeByte(this.recordType);
    }

    public final TitledTextRecord getEntry() {
        return (TitledTextRecord) this.getItem(defaultType);
    }
}
