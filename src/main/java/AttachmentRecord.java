/*
 * Type-56 record whose body, after the base fields, holds an optional title, an optional payload
 * decoded through the record's codec, and a flag; readBody and writeBody must keep these three in
 * the same order or stored records decode into the wrong fields.
 */
import java.io.IOException;
import java.io.InputStream;

public final class AttachmentRecord extends Record {
    public String title;
    public AttachmentPayload payload;
    public boolean flagged;

    public final byte getType() {
        return 56;
    }

    public final void readBody(SerializableRecord record, InputStream stream) throws IOException {
        super.readBody(record, stream);
        DataInput dataInput = new DataInput(stream);
        title = dataInput.readOptionalString();
        payload = (AttachmentPayload) dataInput.readRecord(record, getCodec());
        flagged = dataInput.readBoolean();
    }

    public final void writeBody(SerializableRecord record, ObjectDataWriter writer) throws IOException {
        super.writeBody(record, writer);
        writer.writeOptionalString(title);
        writer.writeOptionalRecord(record, payload);
        writer.writeBoolean(flagged);
    }
}
