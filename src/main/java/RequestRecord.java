import java.io.IOException;
import java.io.InputStream;

/**
 * Record that the phone sends to the server as a request body and gets back with the server's
 * status for it (for example the subscription and account records).
 */
public abstract class RequestRecord extends Record {
    /** Server status of the record; 0 until the server sets one. */
    public int status;
    /** Phone number the record belongs to. */
    public String msisdn;

    public void readBody(SerializableRecord format, InputStream in) throws IOException {
        super.readBody(format, in);
        DataInput reader = new DataInput(in);
        // Read order must match writeBody: base record fields, status, then msisdn. Changing only
        // one side misreads every record.
        status = reader.readInt();
        msisdn = reader.readString();
    }

    public void writeBody(SerializableRecord format, ObjectDataWriter out) throws IOException {
        super.writeBody(format, out);
        out.writeInt(status);
        out.writeOptionalString(msisdn);
    }
}
