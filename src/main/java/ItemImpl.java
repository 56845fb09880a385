import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Vector;

/**
 * A message (type 54) between members: its state, kind and code, the dates it went through, the
 * members it concerns and the record it is about (a track, folder, profile or show).
 */
public class ItemImpl extends Record {
    public byte state;
    public byte status;
    public byte kind;
    public byte priority;
    public Short code;
    public String caption;
    public Date created;
    public Date accessed;
    public Date expires;
    public Date expiresAt;
    public Date expiry;
    /** The member the message comes from or goes to. */
    public MemberEntry member;
    /** The recipients of a message sent from the phone. */
    public MemberEntry[] states;
    /** The sender's own member record (set when the message is made, not stored). */
    public MemberEntry playbackState;
    public NamedEntry nameEntry;
    public RecordEntry recordEntry;
    public FolderEntry folderEntry;
    public ProfileRecord profileRecord;
    public ShowEntry showEntry;

    public byte getType() {
        return 54;
    }

    public final Short getShortCode() {
        return code;
    }

    public final void setText(String text) {
        caption = text;
        onEvent(this, (byte) 2, null);
    }

    /**
     * One row per record the message is about, keyed as that record keys itself in its own table.
     */
    public final Object[][] getTable() {
        Record[] linked = { recordEntry, folderEntry, profileRecord, showEntry };
        Vector rows = new Vector();
        for (int i = 0; i < linked.length; i++) {
            if (linked[i] != null && linked[i].getTable() != null) {
                rows.addElement(linked[i].getTable()[0]);
            }
        }
        Object[][] table = new Object[rows.size()][];
        rows.copyInto(table);
        return table;
    }

    /**
     * What the message's detail screen shows: its text, then a row for each record it concerns
     * (the member first), which opens that record's screen where there is one.
     */
    public final Item getDetails() {
        Item details = new Item();
        details.description = caption;
        details.code = code;
        details.table = getTable();
        Record[] linked = { member, nameEntry, recordEntry, folderEntry, profileRecord, showEntry };
        Vector rows = new Vector();
        for (int i = 0; i < linked.length; i++) {
            if (linked[i] instanceof NamedEntry) {
                Item row = new Item();
                row.label = ((NamedEntry) linked[i]).getDisplayName();
                row.target = linked[i];
                rows.addElement(row);
            }
        }
        details.entries = new Item[rows.size()];
        rows.copyInto(details.entries);
        return details;
    }

    /** The linked record stored under this key in getTable(), or null. */
    public final NamedEntry getEntry(Byte key) {
        Object[][] table = getTable();
        for (int i = 0; i < table.length; i++) {
            if (key.equals(table[i][0]) && table[i][1] instanceof NamedEntry) {
                return (NamedEntry) table[i][1];
            }
        }
        return null;
    }

    public void readBody(SerializableRecord format, InputStream in) throws IOException {
        super.readBody(format, in);
        DataInput reader = new DataInput(in);
        state = reader.readByte();
        status = reader.readByte();
        kind = reader.readByte();
        priority = reader.readByte();
        code = reader.readBoolean() ? new Short(reader.readShort()) : null;
        caption = reader.readString();
        created = reader.readDate();
        accessed = reader.readDate();
        expires = reader.readDate();
        expiresAt = reader.readDate();
        expiry = reader.readDate();
        ElementCodec codec = getCodec();
        member = (MemberEntry) reader.readRecord(format, codec);
        states = null;
        int count = reader.readInt();
        if (count >= 0) {
            states = new MemberEntry[count];
            for (int i = 0; i < count; i++) {
                states[i] = (MemberEntry) reader.readRecord(format, codec);
            }
        }
        nameEntry = (NamedEntry) reader.readRecord(format, codec);
        recordEntry = (RecordEntry) reader.readRecord(format, codec);
        folderEntry = (FolderEntry) reader.readRecord(format, codec);
        profileRecord = (ProfileRecord) reader.readRecord(format, codec);
        showEntry = (ShowEntry) reader.readRecord(format, codec);
    }

    public void writeBody(SerializableRecord format, ObjectDataWriter out) throws IOException {
        super.writeBody(format, out);
        out.writeByte(state);
        out.writeByte(status);
        out.writeByte(kind);
        out.writeByte(priority);
        out.writeBoolean(code != null);
        if (code != null) {
            out.writeShort(code.shortValue());
        }
        out.writeOptionalString(caption);
        out.writeOptionalDate(created);
        out.writeOptionalDate(accessed);
        out.writeOptionalDate(expires);
        out.writeOptionalDate(expiresAt);
        out.writeOptionalDate(expiry);
        out.writeOptionalRecord(format, member);
        out.writeInt(states == null ? -1 : states.length);
        if (states != null) {
            for (int i = 0; i < states.length; i++) {
                out.writeOptionalRecord(format, states[i]);
            }
        }
        out.writeOptionalRecord(format, nameEntry);
        out.writeOptionalRecord(format, recordEntry);
        out.writeOptionalRecord(format, folderEntry);
        out.writeOptionalRecord(format, profileRecord);
        out.writeOptionalRecord(format, showEntry);
    }
}
