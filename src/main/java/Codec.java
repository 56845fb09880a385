import java.io.IOException;
import java.io.OutputStream;

// Byte-to-text codec (hex, base64): each call returns the number of bytes written to out.
public interface Codec {
    int encode(byte[] in, int inOffs, int inLen, OutputStream out) throws IOException;

    int decode(byte[] in, int inOffs, int inLen, OutputStream out) throws IOException;

    /**
     * Decodes the whole string and returns the number of bytes written, as decode does.
     */
    int decodeString(String str, OutputStream out) throws IOException;
}
