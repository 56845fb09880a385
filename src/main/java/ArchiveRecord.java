import java.io.IOException;
import java.io.InputStream;

// 存档记录
public final class ArchiveRecord extends RecordList {
    private byte recordType;

    /**
     * 默认类型<code>-1</code>
     */
    public static byte defaultType = -1;

    public static String defaultName = null;

    public final byte getType() {
        return 50;
    }

    public final Record[] createArray(int i) {
        return new TitledTextRecord[i];
    }

    /**
     * The first record read sets the shared default type, but only while no default name is set;
     * later records keep it.
     */
    public final void readBody(SerializableRecord context, InputStream input, boolean isLast) throws IOException {
        super.readBody(context, input, isLast);
        DataInput in = new DataInput(input);
        this.recordType = in.readByte();
        if (defaultType == -1 && defaultName == null) {
            defaultType = this.recordType;
        }
    }

    public final void writeBody(SerializableRecord context, ObjectDataWriter output, boolean b) throws IOException {
        super.writeBody(context, output, b);
        output.writeByte(this.recordType);
    }

    /**
     * Uses the shared default type as an item index; with the initial -1 that index is negative.
     */
    public final TitledTextRecord getEntry() {
        TitledTextRecord result = (TitledTextRecord) this.getItem((int) defaultType);
        return result;
    }
}
