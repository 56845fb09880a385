/*
 * Reads and writes its body after the superclass's fields, in a fixed order: the optional record,
 * a presence flag, then the length and bytes of the payload. Both methods must keep that order.
 */
import java.io.IOException;
import java.io.InputStream;

// Server order (type 28, task type 1): store the payload bytes as the given record.
public final class SerializedItem extends ServerOrder {
    public Record record;
    public byte[] payload;

    public final byte getType() {
        return 28;
    }

    public final int getTaskType() {
        return 1;
    }

    public final void readBody(SerializableRecord format, InputStream in) throws IOException {
        super.readBody(format, in);
        DataInput reader = new DataInput(in);
        record = reader.readRecord(format, getCodec());
        // Cleared first, so that a reused object whose flag reads false does not keep an earlier
        // payload.
        payload = null;
        if (reader.readBoolean()) {
            payload = new byte[reader.readInt()];
            reader.readFully(payload, 0, payload.length);
        }
    }

    public final void writeBody(SerializableRecord format, ObjectDataWriter out) throws IOException {
        super.writeBody(format, out);
        out.writeOptionalRecord(format, record);
        out.writeBoolean(payload != null);
        if (payload != null) {
            out.writeInt(payload.length);
            out.write(payload);
        }
    }
}
