/*
 * Named type that pairs a string with a byte. It is written as UTF and then one byte, and the
 * DataReader constructor reads it back in that order.
 */
import java.io.DataOutputStream;
import java.io.IOException;

public final class NamedType {
  String name;
  public byte type;

    public NamedType(String name) {
      this.name=name;
      this.type=(byte)0;
    }

    public NamedType(DataReader in) throws IOException {
      this.name=in.readUTF();
      this.type=in.readByte();
  }
  
     public final void write(DataOutputStream out) throws IOException {
       out.writeUTF(this.name);
       out.writeByte(this.type);
     }

     /** Types are the same when their names are (SessionStore finds packets by name). */
     public final boolean equals(Object obj) {
       return obj instanceof NamedType && name != null && name.equals(((NamedType) obj).name);
     }

     /**
      * A null name hashes to 0. Equals treats a null name as unequal to everything, itself
      * included, and ignores type.
      */
     public final int hashCode() {
       return name == null ? 0 : name.hashCode();
     }
}
