/*
 * Static helpers that run bytes or a string through one shared HexCodec into a fresh byte array.
 * The cipher streams use toBytes to turn key strings into key bytes.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ByteCodec {
private static final Codec codec = new HexCodec();

  public static byte[] encodeBytes(final byte[] data, final int length) {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      try {
          codec.encode(data, 0, length, bos);
      } catch (IOException e) {
          // Any IOException from the codec surfaces unchecked and keeps only its message text.
          throw new RuntimeException(e.toString());
      }
      return bos.toByteArray();
  }

  public static byte[] toBytes(String id) {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      try {
          codec.decodeString(id, bos);
      } catch (IOException e) {
          throw new RuntimeException(e.toString());
      }
      return bos.toByteArray();
  }
}
