import java.io.IOException;
import java.io.InputStream;

/**
 * The texts the server sent (type 48): StringPairList records keyed by their id, stored for the
 * account they came with.
 */
public class MessageList extends RecordList {
    public String account;
    /**
     * Defaults to RMS storage. setMode replaces it and getKind reports it.
     */
    private byte storageKind = Record.KIND_RMS;

    public byte getType() {
        return 48;
    }

    public final Record[] createArray(int size) {
        return new StringPairList[size];
    }

    public final byte getKind() {
        return storageKind;
    }

    public final void setMode(byte kind) {
        storageKind = kind;
    }

    /** Position of the text with this id, or -1. */
    public final int findIndexById(int id) {
        // The scan runs under the list lock. A null item is skipped, not matched.
        synchronized (lock) {
            for (int i = 0; i < getCount(); i++) {
                StringPairList pair = (StringPairList) getItem(i);
                if (pair != null && pair.id == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void readBody(SerializableRecord format, InputStream in, boolean withHeader) throws IOException {
        super.readBody(format, in, withHeader);
        // The account is read after the list body, in the same order writeBody writes it.
        account = new DataInput(in).readString();
    }

    public void writeBody(SerializableRecord format, ObjectDataWriter out, boolean withHeader) throws IOException {
        super.writeBody(format, out, withHeader);
        // A null account is written as a false flag alone.
        out.writeOptionalString(account);
    }
}
