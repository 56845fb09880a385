/*
 * Filter stream that passes every written block through an Rc4Cipher keyed from a string, then
 * forwards the processed bytes to the wrapped stream.
 */
import java.io.IOException;
import java.io.OutputStream;

public final class EncryptingOutputStream
    extends FilterOutput {

  /**
   * Cipher applied to all written data.
   */
    private Rc4Cipher cipher;

    private byte[] key;
    /** Buffer to process bytes. */
    private byte[] buffer = null;

    public EncryptingOutputStream(final OutputStream outStream, final Rc4Cipher cp, String key) {
	super(outStream);
	this.key=ByteCodec.toBytes(key) ;
	this.cipher=cp;
	cp.setKey((new KeyParam(this.key)));
    }


    public final void write(final byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    public final void write(final byte[] buf, final int offset,
            final int count) throws IOException {
        // The scratch buffer is reused and only grows, so it stays as large as the biggest write
        // so far; only the first count bytes are sent on.
        if (buffer == null || buffer.length < count) {
            buffer = new byte[count];
        }

        cipher.process(buf, offset, count, buffer, 0);

        out.write(buffer, 0, count);
    }

}
