/*
 * Checks StreamCodec's mode 1 against the RC4 vector, and that its input wrapper turns the
 * ciphertext back into the plaintext.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Test;

/** The stream cipher of record bodies (Context's key modes) and of the stored settings. */
public class StreamCodecTest {

    @Test
    public void mode1EncryptsWithRc4AndReadsBack() throws Exception {
        StreamCodec codec = new StreamCodec();
        codec.mode = 1;
        codec.key = "4b6579"; // "Key"
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        OutputStream out = codec.wrapOutput(sink);
        out.write("Plaintext".getBytes());
        // The sink is read only after close, so any bytes the wrapper still holds have been passed
        // on.
        out.close();
        // the published RC4 test vector for key "Key"
        assertEquals("bbf316e8d940af0ad3", hex(sink.toByteArray()));

        // RC4 XORs the same keystream in both directions, so a new input wrapper with the same key
        // restores the text.
        InputStream in = codec.wrapInput(new ByteArrayInputStream(sink.toByteArray()));
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1;) {
            read.write(b);
        }
        assertEquals("Plaintext", read.toString());
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
