/*
 * A UrlTable entry of type 0x41 whose body is read and written by the superclass unchanged.
 */
import java.io.IOException;
import java.io.InputStream;

/**
 * Storage entry class
 */
public final class DataFile
  extends UrlTable {

  public DataFile(){
  }

  public final byte getType(){
    return 0x41;
  }

  public final void readBody(SerializableRecord recordFormat, InputStream in)
  throws IOException {
    super.readBody(recordFormat, in);
  }

  public final void writeBody(SerializableRecord recordFormat, ObjectDataWriter out)
  throws IOException {
    super.writeBody(recordFormat, out);
  }

  /**
   * The name is the type key, then "." and the file id for a non-local entry that has one, then
   * ".data". For example, type key k and id g give "k.g.data", and a local entry gives "k.data".
   */
  public final String getName(){
    StringBuffer sb = new StringBuffer();
    sb.append(getTypeKey());
    if (fileId != null && !isLocal()){
      sb.append(".");
      sb.append(fileId);
    }
    sb.append(".data");
    return sb.toString();
  }
}
