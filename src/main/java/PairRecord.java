import java.io.IOException;
import java.io.InputStream;

// Final class representing a pair of string values with custom readable/writable body storage
public final class PairRecord extends Record {
    // First string value
    private String first;
    // Second string value
    private String second;

    // Override method to return custom type code
    public final byte getType() {
        // Type code 9 identifies this record kind.
        return 9;
    }

    // Override to read body data from input stream
    public final void readBody(SerializableRecord version, InputStream input) throws IOException {
        // Call parent class method first
        super.readBody(version, input);
        // Create reader from input stream
        DataInput reader = new DataInput(input);
        // Read first string value
        this.first = reader.readString();
        // Read second string value
        this.second = reader.readString();
    }

    // Override to write body data to output stream
    public final void writeBody(SerializableRecord version, ObjectDataWriter output) throws IOException {
        // Call parent class method first
        super.writeBody(version, output);
        // Write first string value
        output.writeString(this.first);
        // Write second string value
        output.writeString(this.second);
    }
}
