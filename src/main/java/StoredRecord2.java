import java.io.IOException;
import java.io.InputStream;

/**
 * The customer's account (type 22, AppController.purchaseModel): the ids and key material the
 * server gave, the member (state), and the account's lists: the play queue, the help pages,
 * the music library, playlists and friends' queues. The lists are made by the codec and read and
 * written in place with the account.
 */
public class StoredRecord2 extends RequestRecord {
    /** Customer id; records of the account are bound to it. */
    public Guid guid;
    public String customerId;
    /** The logged-in member and the login account (records of their own, stored separately). */
    public Member member;
    public Account account;
    /** Key mode of the streams bound to the customer (Context), and their key. */
    public byte authMode;
    private String author;
    public String companyName;
    private String deviceId;
    private String contactInfo;
    /** Error text the server returned for the account, or null. */
    private String error;
    public boolean active;
    public String url;
    public MemberEntry state = (MemberEntry) Record.codec.createObjectByType((byte) 17);
    public BaseQueue queue = (BaseQueue) Record.codec.createObjectByType((byte) 14);
    public BaseQueue helpQueue = (BaseQueue) Record.codec.createObjectByType((byte) 14);
    public BaseQueue library = (BaseQueue) Record.codec.createObjectByType((byte) 14);
    public BaseQueue playlistModel = (BaseQueue) Record.codec.createObjectByType((byte) 14);
    /** The customer's purchased entries. */
    public BaseQueue model = (BaseQueue) Record.codec.createObjectByType((byte) 14);
    public ModelSource playlists = (ModelSource) Record.codec.createObjectByType((byte) 2);
    public NodeTypeBase accounts = (NodeTypeBase) Record.codec.createObjectByType((byte) 27);
    /** The account's status text, loaded on its own when shown. */
    public StringPairList statusRecord = (StringPairList) Record.codec.createObjectByType((byte) 47);

    public byte getType() {
        return 22;
    }

    public final String getAuthor() {
        return author;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final String getContactInfo() {
        return contactInfo;
    }

    public Exception getError() {
        return error == null ? null : new Exception(error);
    }

    public void readBody(SerializableRecord format, InputStream in) throws IOException {
        super.readBody(format, in);
        DataInput reader = new DataInput(in);
        guid = reader.readGuid();
        customerId = reader.readString();
        authMode = reader.readByte();
        author = reader.readString();
        companyName = reader.readString();
        deviceId = reader.readString();
        contactInfo = reader.readString();
        error = reader.readString();
        active = reader.readBoolean();
        url = reader.readString();
        reader.readRecord(format, state, true);
        reader.readRecord(format, queue, true);
        reader.readRecord(format, helpQueue, true);
        reader.readRecord(format, library, true);
        reader.readRecord(format, playlistModel, true);
        reader.readRecord(format, model, true);
        reader.readRecord(format, playlists, true);
        reader.readRecord(format, accounts, true);
        StringPairList status = (StringPairList) reader.readRecord(format, getCodec());
        if (status != null) {
            statusRecord = status;
        }
    }

    public void writeBody(SerializableRecord format, ObjectDataWriter out) throws IOException {
        super.writeBody(format, out);
        out.writeOptionalGuid(guid);
        out.writeOptionalString(customerId);
        out.writeByte(authMode);
        out.writeOptionalString(author);
        out.writeOptionalString(companyName);
        out.writeOptionalString(deviceId);
        out.writeOptionalString(contactInfo);
        out.writeOptionalString(error);
        out.writeBoolean(active);
        out.writeOptionalString(url);
        out.writeRecord(format, state, true);
        out.writeRecord(format, queue, true);
        out.writeRecord(format, helpQueue, true);
        out.writeRecord(format, library, true);
        out.writeRecord(format, playlistModel, true);
        out.writeRecord(format, model, true);
        out.writeRecord(format, playlists, true);
        out.writeRecord(format, accounts, true);
        out.writeOptionalRecord(format, statusRecord);
    }
}
