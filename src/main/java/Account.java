// The user's account record: the user's profile and whether the account is restricted.
import java.io.IOException;
import java.io.InputStream;

public final class Account extends Record {
    public final Profile profile = new Profile();
    public boolean restricted;

    /** Stored on its own under this type, which the codec does not use for other records. */
    public final byte getType() {
        return 21;
    }

    /** Loads the account again, so its profile is the current one. */
    public final void load() throws IOException {
        release();
    }

    public final void readBody(SerializableRecord format, InputStream in) throws IOException {
        super.readBody(format, in);
        DataInput reader = new DataInput(in);
        this.restricted = reader.readBoolean();
        reader.readObject(format, this.profile);
    }

    public final void writeBody(SerializableRecord format, ObjectDataWriter out) throws IOException {
        super.writeBody(format, out);
        out.writeBoolean(this.restricted);
        out.writeOptionalRecord(format, this.profile);
    }
}
