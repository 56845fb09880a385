/*
 * Record of type '1' carrying a title and a name, read and written after the superclass body.
 */
import java.io.IOException;
import java.io.InputStream;

public final class TitledTextRecord extends Record {
  public String name;
  public String title;

  public final byte getType() {
    return '1';
  }

  public final void readBody(SerializableRecord reader, InputStream stream) throws IOException {
    super.readBody(reader, stream);
    DataInput input = new DataInput(stream);

    // Title comes before name both here and in writeBody; the two orders must stay matched or the
    // fields swap on reload.
    title = input.readString();
    name = input.readString();
  }

  public final void writeBody(SerializableRecord reader, ObjectDataWriter writer) throws IOException {
    super.writeBody(reader, writer);

    writer.writeOptionalString(title);
    writer.writeOptionalString(name);
  }
}
