import java.io.IOException;
import java.io.InputStream;

/**
 * Error mapping of one exception class (type 51), kept by ExceptionMapper: the class name, the
 * name of the class whose mapping it refines (message), the error code, and ErrorDetailRecord
 * details per task code and priority. As an ErrorPresentation it answers with its general detail (the
 * one bound to neither).
 */
public class ErrorInfo extends RecordList implements ErrorPresentation {
    public String name;
    public String message;
    public short code;
    public boolean ignored;

    public byte getType() {
        return 51;
    }

    public final Record[] createArray(int size) {
        return new ErrorDetailRecord[size];
    }

    /**
     * These fields follow the list's own body; writeBody must keep the same order.
     */
    public void readBody(SerializableRecord format, InputStream in, boolean withHeader) throws IOException {
        super.readBody(format, in, withHeader);
        DataInput reader = new DataInput(in);
        name = reader.readString();
        message = reader.readString();
        code = reader.readShort();
        ignored = reader.readBoolean();
    }

    public void writeBody(SerializableRecord format, ObjectDataWriter out, boolean withHeader) throws IOException {
        super.writeBody(format, out, withHeader);
        out.writeOptionalString(name);
        out.writeOptionalString(message);
        out.writeShort(code);
        out.writeBoolean(ignored);
    }

    /**
     * The most specific detail that fits: a detail bound to a task code needs the key's code, one
     * bound to a text needs that text; null when none fits.
     */
    public final ErrorDetailRecord findItem(CodeConstants key, String text) {
        // With no key the code is null, so no detail bound to a code fits.
        Short keyCode = key == null ? null : key.getIconId();
        ErrorDetailRecord best = null;
        synchronized (lock) {
            for (int i = 0; i < getCount(); i++) {
                ErrorDetailRecord detail = (ErrorDetailRecord) getItem(i);
                // Null entries are skipped, as are details whose code or text binding differs.
                if (detail == null
                        || (detail.optionalValue != null && !detail.optionalValue.equals(keyCode))
                        || (detail.text != null && !detail.text.equals(text))) {
                    continue;
                }
                // Strictly greater, so among equal weights the first fitting detail wins; code and
                // text (3) beat code (2) beat text (1).
                if (best == null || detail.countOptional() > best.countOptional()) {
                    best = detail;
                }
            }
        }
        return best;
    }

    private ErrorDetailRecord general() {
        // With both null, only details bound to neither code nor text fit.
        return findItem(null, null);
    }

    public final String getName() {
        // Each general() call scans the list again. Without a general detail the mapping's own
        // name is used.
        return general() == null ? name : general().getName();
    }

    public final StringPairList getRootNode() {
        return general() == null ? null : general().getRootNode();
    }

    public final StringPairList getNextNode() {
        return general() == null ? null : general().getNextNode();
    }

    public final short getVolume() {
        // Defaults without a general detail: volume -1, retries and delays 0, flags false.
        return general() == null ? -1 : general().getVolume();
    }

    public final boolean isMuted() {
        return general() != null && general().isMuted();
    }

    public final boolean isRepeat() {
        return general() != null && general().isRepeat();
    }

    public final boolean isShuffled() {
        return general() != null && general().isShuffled();
    }

    public final boolean shouldPresent() {
        // ignored matters only when there is no general detail.
        return general() == null ? !ignored : general().shouldPresent();
    }

    public final byte fastRetries() {
        return general() == null ? 0 : general().fastRetries();
    }

    public final long fastDelay() {
        return general() == null ? 0 : general().fastDelay();
    }

    public final byte slowRetries() {
        return general() == null ? 0 : general().slowRetries();
    }

    public final long slowDelay() {
        return general() == null ? 0 : general().slowDelay();
    }

    public final boolean cancelsBatch() {
        return general() != null && general().cancelsBatch();
    }
}
