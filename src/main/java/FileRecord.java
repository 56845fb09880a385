import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public final class FileRecord extends NamedEntry {

    Guid owner;

    private byte status;
    private Date timestamp;

    public final byte getTypeCode() {
        return 31;
    }

    /**
     * Fields are read in the order writeData writes them: owner, timestamp, status. Change both
     * methods together.
     */
    public final void readData(SerializableRecord serializableRecord,
            InputStream inputStream) throws IOException {
        super.readData(serializableRecord, inputStream);
        DataInput dataInput = new DataInput(inputStream);

        this.owner = dataInput.readByteArray();
        this.timestamp = dataInput.readDate();
        this.status = dataInput.readByte();
    }

    public final void writeData(SerializableRecord serializableRecord,
            ObjectDataWriter objectDataWriter) throws IOException {
        super.writeData(serializableRecord, objectDataWriter);

        objectDataWriter.writeOptionalFd(owner);
        objectDataWriter.writeOptionalDate(timestamp);
        objectDataWriter.writeByte(status);
    }
}
