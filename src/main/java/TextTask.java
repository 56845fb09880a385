import java.io.IOException;
import java.io.InputStream;

public final class TextTask extends ItemBase {

    private String legacyName;

    public byte kind;
    public Guid payload;

    public final byte getTypeCode() {
        return 29;
    }

    /**
     * Fixed at 2.
     */
    public final int getCount() {
        return 2;
    }

    /**
     * Version 3 and later records carry kind then payload; older ones carry only legacyName.
     * writeData must branch the same way, in the same order.
     */
    public final void readData(SerializableRecord serializableRecord,
            InputStream inputStream) throws IOException {
        super.readData(serializableRecord, inputStream);

        DataInput dataInput = new DataInput(inputStream);

        if (serializableRecord.version < 3) {
            legacyName = dataInput.readOptionalString();
        } else {
            this.kind = dataInput.readByte();
            this.payload = dataInput.readByteArray();
        }
    }

    public final void writeData(SerializableRecord serializableRecord,
            ObjectDataWriter objectDataWriter) throws IOException {
        super.writeData(serializableRecord, objectDataWriter);

        if (serializableRecord.version < 3) {
            objectDataWriter.writeOptionalString(legacyName);
        } else {
            objectDataWriter.writeByte(kind);
            objectDataWriter.writeOptionalFd(payload);
        }
    }
}
