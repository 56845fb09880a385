import java.io.IOException;
import java.io.InputStream;

public final class LoadRecordOrder extends ItemBase {

    private String legacyName;

    public byte kind;
    public Guid payload;

    public final byte getType() {
        return 29;
    }

    /**
     * Fixed at 2.
     */
    public final int getTaskType() {
        return 2;
    }

    /**
     * Version 3 and later records carry kind then payload; older ones carry only legacyName.
     * writeBody must branch the same way, in the same order.
     */
    public final void readBody(SerializableRecord serializableRecord,
            InputStream inputStream) throws IOException {
        super.readBody(serializableRecord, inputStream);

        DataInput dataInput = new DataInput(inputStream);

        if (serializableRecord.version < 3) {
            legacyName = dataInput.readOptionalString();
        } else {
            this.kind = dataInput.readByte();
            this.payload = dataInput.readGuid();
        }
    }

    public final void writeBody(SerializableRecord serializableRecord,
            ObjectDataWriter objectDataWriter) throws IOException {
        super.writeBody(serializableRecord, objectDataWriter);

        if (serializableRecord.version < 3) {
            objectDataWriter.writeOptionalString(legacyName);
        } else {
            objectDataWriter.writeByte(kind);
            objectDataWriter.writeOptionalFd(payload);
        }
    }
}
