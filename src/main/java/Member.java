import java.io.IOException;
import java.io.InputStream;

/**
 * The signed-in member of a customer: the key and owner id that tie it to the customer, its
 * credentials, and its profile and lists.
 */
public final class Member extends Record {
    /** Key the server gave this member; null until registration has fetched it. */
    public String memberKey;
    /** Customer id this member belongs to. */
    public String ownerId;
    private String credentials;
    private String email;
    public final Profile profile = new Profile();
    public RecordList friends;
    public RecordList inbox;
    public final OrderList orders = new OrderList();

    /** The type this record is stored under. */
    public final byte getType() {
        return 20;
    }

    /** The stored credentials, or null when the member has none yet. */
    public final String getCredentials() {
        return this.credentials;
    }

    /** The name and password the member signs in with; a null name: none. */
    public final void setCredentials(String name, String password) {
        // A null name clears the credentials, ignoring the password; ("user", "secret") gives
        // "user:secret", and a null password gives "user:null".
        this.credentials = name == null ? null : name + ":" + password;
    }

    /** A member with credentials is sent with them (signing in); otherwise it is asked for. */
    public final String getMethod() {
        // Lookup.loadRecord sends a POST record with its serialized body, so having credentials
        // turns loading into signing in.
        return this.credentials != null ? "POST" : super.getMethod();
    }

    public final String getEmail() {
        return this.email;
    }

    /**
     * After the common fields: key, owner id, credentials and e-mail, the profile and the orders
     * in place, then the friends and inbox lists as records of their own type.
     */
    public final void readBody(SerializableRecord format, InputStream in) throws IOException {
        // Fields are read in the order writeBody writes them; changing one side alone breaks
        // reading stored members.
        super.readBody(format, in);
        DataInput reader = new DataInput(in);
        this.memberKey = reader.readOptionalString();
        this.ownerId = reader.readOptionalString();
        this.credentials = reader.readOptionalString();
        this.email = reader.readOptionalString();
        reader.readObject(format, this.profile);
        reader.readObject(format, this.orders);
        // read in place with the member, so the orders count as loaded
        this.orders.setAllocated(true);
        // friends and inbox are read as new records through the codec and replace the previous
        // lists, possibly with null.
        this.friends = (RecordList) reader.readRecord(format, getCodec());
        this.inbox = (RecordList) reader.readRecord(format, getCodec());
    }

    public final void writeBody(SerializableRecord format, ObjectDataWriter out) throws IOException {
        super.writeBody(format, out);
        out.writeOptionalString(this.memberKey);
        out.writeOptionalString(this.ownerId);
        out.writeOptionalString(this.credentials);
        out.writeOptionalString(this.email);
        out.writeOptionalRecord(format, this.profile);
        out.writeOptionalRecord(format, this.orders);
        out.writeOptionalRecord(format, this.friends);
        out.writeOptionalRecord(format, this.inbox);
    }
}
