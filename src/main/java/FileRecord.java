/*
 * Defines a NamedEntry record of type 31 that adds an owner Guid, a timestamp and a status byte
 * after the base fields.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public final class FileRecord extends NamedEntry {

    Guid owner;

    private byte status;
    private Date timestamp;

    public final byte getType() {
        return 31;
    }

    /**
     * Fields are read in the order writeBody writes them: owner, timestamp, status. Change both
     * methods together.
     */
    public final void readBody(SerializableRecord serializableRecord,
            InputStream inputStream) throws IOException {
        super.readBody(serializableRecord, inputStream);
        // Reads start where the base NamedEntry fields end, so super.readBody must run first.
        DataInput dataInput = new DataInput(inputStream);

        this.owner = dataInput.readGuid();
        this.timestamp = dataInput.readDate();
        this.status = dataInput.readByte();
    }

    public final void writeBody(SerializableRecord serializableRecord,
            ObjectDataWriter objectDataWriter) throws IOException {
        super.writeBody(serializableRecord, objectDataWriter);

        objectDataWriter.writeOptionalFd(owner);
        objectDataWriter.writeOptionalDate(timestamp);
        objectDataWriter.writeByte(status);
    }
}
