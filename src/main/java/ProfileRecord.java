/*
 * Reads and writes a class GUID and a title, plus a subtitle, sort order and description that
 * depend on the format version. getItem builds an item for the class on demand: it asks the codec
 * for an object of kind 4 from classInfo, caches it and gives it the current title.
 */
import java.io.IOException;
import java.io.InputStream;

public final class ProfileRecord extends BaseQueue implements Titled, Describable {

    public String title;
    public short sortOrder;
    private String description;
    private String subtitle;
    public Guid classInfo;
    IntegerItem cachedItem;

    public final byte getType() {
        return 1;
    }

    public final Short getShortCode() {
        return Codes.PROFILE_RECORD;
    }

    public final Object[][] getTable() {
        return new Object[][]{{Codes.PROFILE, this}};
    }

    public final IntegerItem getItem() {
        // The item is made only once, so later title changes do not reach it; it stays null while
        // classInfo is unknown.
        if (cachedItem == null && classInfo != null) {
            cachedItem = (IntegerItem) this.getCodec().createObject((byte) 4, classInfo);
            cachedItem.setTitle(title);
        }
        return cachedItem;
    }

    public final void readBody(SerializableRecord source, InputStream stream) throws IOException {
        super.readBody(source, stream);
        DataInput reader = new DataInput(stream);
        classInfo = reader.readGuid();
        String titleValue = reader.readString();
        // A null title in the stream leaves the existing title in place.
        if (titleValue != null) {
            title = titleValue;
        }
        // Fields are gated by the format version in the same way as in writeBody: a version 4
        // source yields the subtitle and sort order but no description.
        if (source.version >= 3) {
            subtitle = reader.readString();
            sortOrder = reader.readShort();
        }
        if (source.version >= 5) {
            description = reader.readString();
        }
    }

    public final void writeBody(SerializableRecord target, ObjectDataWriter out) throws IOException {
        super.writeBody(target, out);
        out.writeOptionalGuid(classInfo);
        out.writeString(title);
        if (target.version >= 3) {
            out.writeString(subtitle);
            out.writeShort(sortOrder);
        }
        if (target.version >= 5) {
            out.writeString(description);
        }
    }

    public final String getTitle() {
        return title;
    }

    public final Guid getGuid() {
        return data;
    }

    public final String getDescription() {
        return description;
    }
}
