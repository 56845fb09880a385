/*
 * Extends the list record with display settings. readBody and writeBody handle the RecordList part
 * first and then the item's own fields in one fixed order, so the two methods must change
 * together. The setters for editable, sort order and state each store the value first and then
 * raise event code 2 through onEvent, so that event's handler reads the new value.
 */
import java.io.IOException;
import java.io.InputStream;

/**
 * A catalogue entry or playlist (type 10): a named list of tracks with its picture, description
 * and how it is shown and sorted.
 */
public class CatalogItem extends RecordList {
    /**
     * itemType is public and has no setter, so changing it raises no event.
     */
    public byte itemType;
    private byte sourceType;
    private byte sortOrder;
    private byte state;
    private boolean editable;
    private String imageUrl;
    private String description;

    public byte getType() {
        return 10;
    }

    /**
     * Element arrays come from the shared codec for record type 12 rather than from a plain array
     * allocation.
     */
    public final Record[] createArray(int size) {
        return Record.codec.createArray((byte) 12, size);
    }

    public void readBody(SerializableRecord format, InputStream in, boolean withHeader) throws IOException {
        super.readBody(format, in, withHeader);
        DataInput reader = new DataInput(in);
        // This order mirrors writeBody: four bytes, a boolean, then the two texts.
        itemType = reader.readByte();
        sourceType = reader.readByte();
        sortOrder = reader.readByte();
        state = reader.readByte();
        editable = reader.readBoolean();
        imageUrl = reader.readString();
        description = reader.readString();
    }

    public void writeBody(SerializableRecord format, ObjectDataWriter out, boolean withHeader) throws IOException {
        super.writeBody(format, out, withHeader);
        out.writeByte(itemType);
        out.writeByte(sourceType);
        out.writeByte(sortOrder);
        out.writeByte(state);
        out.writeBoolean(editable);
        out.writeOptionalString(imageUrl);
        out.writeOptionalString(description);
    }

    public final String getName() {
        return getDisplayName();
    }

    public final String getDescription() {
        return description;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final byte getSourceType() {
        return sourceType;
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
        onEvent(this, (byte) 2, null);
    }

    public final void setSortOrder(byte sortOrder) {
        this.sortOrder = sortOrder;
        onEvent(this, (byte) 2, null);
    }

    public final void setState(byte state) {
        this.state = state;
        onEvent(this, (byte) 2, null);
    }
}
