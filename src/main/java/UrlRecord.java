import java.io.IOException;
import java.io.InputStream;

public final class UrlRecord extends Record {
  String url;
  public byte maxStatus;

  public final byte getType() {
    return 63;
  }

  public final void readBody(SerializableRecord atts, InputStream inputStream) throws IOException {
    super.readBody(atts, inputStream);
    DataInput dataInput = new DataInput(inputStream);

    // The URL is read through setUrl, so a stored URL without either prefix makes readBody throw
    // IllegalArgumentException.
    this.setUrl(dataInput.readString());
    this.maxStatus = dataInput.readByte();
  }

  public final void writeBody(SerializableRecord atts, ObjectDataWriter objectDataWriter) throws IOException {
    super.writeBody(atts, objectDataWriter);

    objectDataWriter.writeOptionalString(this.url);
    objectDataWriter.writeByte(this.maxStatus);
  }

  public final void setUrl(String url) {
    if (url.startsWith("http://") || url.startsWith("https://")) {
      this.url = url;
    } else {
      throw new IllegalArgumentException();
    }
  }
}
