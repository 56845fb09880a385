/*
 * A record list of type 34 whose item arrays come from the codec for type 35, with a 4-byte index
 * after the parent's fields in its body. The index is -1 unless the constructor or a read sets it,
 * and reads and writes hold the object's lock. Its file name is its type key and its verb is PUT.
 */
import java.io.IOException;
import java.io.InputStream;

public class PutRequest extends RecordList {
    private int index;

    public PutRequest() {
        this.index = -1;
    }

    public PutRequest(int index) {
        this.index = index;
    }

    @Override
    public final byte getType() {
        return (byte) 34;
    }

    @Override
    public final Record[] createArray(int length) {
        return Record.codec.createArray((byte) 35, length);
    }

    public boolean isRequired() {
        return false;
    }

    public final String getVerb() {
        return "PUT";
    }

    @Override
    public final synchronized void readBody(SerializableRecord context, InputStream in) throws IOException {
        super.readBody(context, in);
        this.index = new DataInput(in).readInt();
    }

    @Override
    public final synchronized void writeBody(SerializableRecord ctx, ObjectDataWriter out) throws IOException {
        super.writeBody(ctx, out);
        out.writeInt(this.index);
    }

    @Override
    public String getFileName() {
        return getTypeKey();
    }
}
