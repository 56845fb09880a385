import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

// Data input stream with the optional-string form used by the record format.
public class DataReader extends DataInputStream {
    public DataReader(InputStream in) {
        super(in);
    }

    /**
     * A presence flag, then the UTF text when the flag is true; null when absent.
     */
    public final String readString() throws IOException {
        String value = null;
        if (readBoolean()) {
            // Interned, so equal texts read from many records share one String instance.
            value = readUTF().intern();
        }
        return value;
    }
}
