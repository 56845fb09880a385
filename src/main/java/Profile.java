import java.io.IOException;
import java.io.InputStream;

/**
 * A member's or a group's profile: name and status as a named entry, plus status text, picture,
 * and its contacts and contents.
 */
public final class Profile extends NamedEntry {
    /** Status byte of a profile that has joined. */
    static final byte JOINED = 4;

    public String statusText;
    private String pictureUrl;
    private PictureInfo picture;
    /**
     * ProfileNode reports this as the data type, except for a profile that has not joined.
     */
    private byte iconIndex;
    private int memberCount;
    private boolean group;
    public RecordList contacts;
    public RecordList contents;
    public Record avatar;

    /** Type byte of a profile record, which the codec does not use for other records. */
    public final byte getType() {
        return 36;
    }

    public final String getName() {
        // The name is the named entry's display name.
        return getDisplayName();
    }

    public final boolean isJoined() {
        return getStatus() == JOINED;
    }

    public final boolean isGroup() {
        return this.group;
    }

    public final byte getIconIndex() {
        return this.iconIndex;
    }

    public final int getMemberCount() {
        return this.memberCount;
    }

    public final String getPictureUrl() {
        return this.pictureUrl;
    }

    public final PictureInfo getPicture() {
        return this.picture;
    }

    public final void setPicture(PictureInfo picture) {
        this.picture = picture;
    }

    /** Key under which Lookup.profiles holds this profile. */
    public final Guid getKey() {
        // fileId serves as the key.
        return this.fileId;
    }

    /** What a join request sends: this profile, with the name and picture just set. */
    public final Record getJoinData() {
        // This profile itself, not a copy, so changes made before sending go into the request.
        return this;
    }

    public final byte[] encode(Record data) throws IOException {
        // Encodes the record given, at that record's own location, not this profile.
        return data.serialize(data.getLocation());
    }

    public final void readBody(SerializableRecord format, InputStream in) throws IOException {
        super.readBody(format, in);
        // Fields are read in the order writeBody writes them; a change to one must change the
        // other.
        DataInput reader = new DataInput(in);
        this.statusText = reader.readOptionalString();
        this.pictureUrl = reader.readOptionalString();
        this.iconIndex = reader.readByte();
        this.memberCount = reader.readInt();
        this.group = reader.readBoolean();
        // Contacts and contents must decode as RecordList, or the cast throws.
        this.contacts = (RecordList) reader.readRecord(format, getCodec());
        this.contents = (RecordList) reader.readRecord(format, getCodec());
        this.avatar = reader.readRecord(format, getCodec());
    }

    public final void writeBody(SerializableRecord format, ObjectDataWriter out) throws IOException {
        super.writeBody(format, out);
        out.writeOptionalString(this.statusText);
        out.writeOptionalString(this.pictureUrl);
        out.writeByte(this.iconIndex);
        out.writeInt(this.memberCount);
        out.writeBoolean(this.group);
        // The three records are written as optional; readBody reads them back in the same order.
        out.writeOptionalRecord(format, this.contacts);
        out.writeOptionalRecord(format, this.contents);
        out.writeOptionalRecord(format, this.avatar);
    }
}
