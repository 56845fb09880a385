/** Attachment payload record (type 57) of an AttachmentRecord. */
public final class SerializableRecord2 extends Record {
    public final byte getType() {
        return 57;
    }
}
