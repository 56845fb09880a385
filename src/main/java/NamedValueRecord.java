import java.io.IOException;
import java.io.InputStream;

/**
 * Name/value record with type byte '<'; it starts in state 7, a value MessageRow does not map to
 * an image or title.
 */
public final class NamedValueRecord extends ItemImpl {
  public String name;
  public String value;
  /** The member who sends it (set when made on the phone, not stored). */
  public Member source;
  /** True while the record waits to be sent. */
  private boolean pending;

  public NamedValueRecord() {
    super();
    state = 7;
  }

  public final byte getType() {
    return '<';
  }

  public final void readBody(SerializableRecord reader, InputStream stream) throws IOException {
    super.readBody(reader, stream);

    DataInput input = new DataInput(stream);

    // Field order must match writeBody.
    name = input.readString();
    value = input.readString();
    pending = input.readBoolean();
  }

  public final void writeBody(SerializableRecord reader, ObjectDataWriter writer) throws IOException {
    super.writeBody(reader, writer);

    writer.writeOptionalString(name);
    writer.writeOptionalString(value);
    writer.writeBoolean(pending);
  }

  public final void setPending(boolean pending) {
    this.pending = pending;
    onEvent(this, (byte) 2, null);
  }
}
