/** Attachment payload record (type 57) of an AttachmentRecord. */
public final class AttachmentPayload extends Record {
    public final byte getType() {
        // This record adds no fields, so its body is exactly the base Record's.
        return 57;
    }
}
