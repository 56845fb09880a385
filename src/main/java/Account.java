import java.io.IOException;
import java.io.InputStream;

/** The user's account record: the user's profile and whether the account is restricted. */
public final class Account extends Record {
    public final Profile profile = new Profile();
    public boolean restricted;
    /** The password typed with the name; none is stored. */
    public String password;

    /** The type this record is stored under. */
    public final byte getType() {
        // The codec creates this record from type 21, so this value must match what was stored.
        return 21;
    }

    /** The account is kept on the phone: the one in memory already holds the current profile. */
    public final void load() throws IOException {
    }

    /** The name the user signs in with: the profile's name. */
    public final String getUsername() {
        return this.profile.getName();
    }

    /**
     * The reads must follow writeBody's order: the base fields, then restricted, then profile.
     */
    public final void readBody(SerializableRecord format, InputStream in) throws IOException {
        super.readBody(format, in);
        DataInput reader = new DataInput(in);
        this.restricted = reader.readBoolean();
        // The profile is read into the existing final instance rather than a new one.
        reader.readObject(format, this.profile);
    }

    public final void writeBody(SerializableRecord format, ObjectDataWriter out) throws IOException {
        super.writeBody(format, out);
        // password is never written, so it does not survive a save and reload.
        out.writeBoolean(this.restricted);
        out.writeOptionalRecord(format, this.profile);
    }
}
