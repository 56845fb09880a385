/*
 * A member record of type 17 that is itself a list of records and also carries extra fields and
 * four nested lists. readBody and writeBody first let the list part handle its own data, then move
 * each field in one fixed order, so the two methods must change together. The nested lists are
 * created with the entry and filled in place when read.
 */
import java.io.IOException;
import java.io.InputStream;

/**
 * A member as the phone knows it (type 17): number, picture address, state flags, the member's
 * friends (settings) and the message lists (root: received, options: sent). The children of the
 * list itself are the member's playlists and similar records.
 */
public class MemberEntry extends RecordList {
    public String msisdn;
    private String uri;
    private byte codeType;
    private byte flags;
    private int position;
    private int total;
    private boolean expanded;
    public boolean ready;
    public boolean hidden;
    public boolean restricted;
    /**
     * Created with the entry so readBody can read into these objects rather than replace them.
     */
    public MemberList settings = new MemberList();
    public MessageFolder root = new MessageFolder();
    public MessageFolder options = new MessageFolder();
    /** The list of items ResourceLoader keeps fresh. */
    public ShortCodeFiftyEightRecord source = new ShortCodeFiftyEightRecord();

    /** A member is inactive until the stored or received record says otherwise. */
    public MemberEntry() {
        // The inherited active flag starts false; readBody later sets it from the stream.
        active = false;
    }

    public byte getType() {
        return 17;
    }

    public void readBody(SerializableRecord format, InputStream in, boolean withHeader) throws IOException {
        super.readBody(format, in, withHeader);
        // Fields follow in exactly the order writeBody writes them; any reordering breaks stored
        // records.
        DataInput reader = new DataInput(in);
        msisdn = reader.readString();
        uri = reader.readString();
        codeType = reader.readByte();
        flags = reader.readByte();
        position = reader.readInt();
        total = reader.readInt();
        expanded = reader.readBoolean();
        ready = reader.readBoolean();
        hidden = reader.readBoolean();
        restricted = reader.readBoolean();
        active = reader.readBoolean();
        // Each list is read into the existing instance, after the presence flag that writeRecord
        // puts before it.
        reader.readRecord(format, settings, true);
        reader.readRecord(format, root, true);
        reader.readRecord(format, options, true);
        reader.readRecord(format, source, true);
    }

    public void writeBody(SerializableRecord format, ObjectDataWriter out, boolean withHeader) throws IOException {
        super.writeBody(format, out, withHeader);
        // Strings are written behind a presence flag, so a null number or address can still be
        // written.
        out.writeOptionalString(msisdn);
        out.writeOptionalString(uri);
        out.writeByte(codeType);
        out.writeByte(flags);
        out.writeInt(position);
        out.writeInt(total);
        out.writeBoolean(expanded);
        out.writeBoolean(ready);
        out.writeBoolean(hidden);
        out.writeBoolean(restricted);
        // active is written after the four flags, matching where readBody reads it.
        out.writeBoolean(active);
        out.writeRecord(format, settings, true);
        out.writeRecord(format, root, true);
        out.writeRecord(format, options, true);
        out.writeRecord(format, source, true);
    }

    public final String getUriString() {
        return uri;
    }

    public final byte getCodeType() {
        return codeType;
    }

    public final byte getFlags() {
        return flags;
    }

    public final int getPosition() {
        return position;
    }

    public final int getTotal() {
        return total;
    }

    public final boolean isExpanded() {
        return expanded;
    }

    public final boolean isActive() {
        return active;
    }

    public final String getTitleText() {
        return getDisplayName();
    }
}
