/*
 * Input stream that decodes data read from an inner stream. Each read pulls up to len bytes into a
 * scratch buffer and passes them through the cipher, keyed once in the constructor from the
 * string's bytes, into the caller's array. The single-byte read goes through the same path using a
 * one-byte array.
 */
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that decodes the data with a cipher keyed by a string.
 */
public final class TransformInputStream extends WrappedInputStream
{
    private Rc4Cipher transform;
    private byte[] key;
    private byte[] buffer;
    private byte[] oneByte = new byte[1];

    public TransformInputStream(InputStream in, Rc4Cipher dec, String key)
    {
        super(in);

        this.key = ByteCodec.toBytes(key);
        
        this.transform = dec;
        this.transform.setKey(new KeyParam(this.key));
    }

    /**
     * @see java.io.InputStream#read(byte[])
     */
    public final int read(byte[] b) throws IOException
    {
        return this.read(b, 0, b.length);    
    }

    /**
     * @see java.io.InputStream#read()
     */
    public final int read() throws IOException
    {
        int read = this.read(this.oneByte, 0, 1);
        
        return (read != -1) ? (this.oneByte[0] & 0xFF) : -1;
    }

    /**
     * @see java.io.InputStream#read(byte[], int, int)
     */
    public final int read(byte[] b, int off, int len) throws IOException
    {
        // The scratch buffer only grows and is reused for every later read of the same or smaller
        // length.
        if (this.buffer == null || this.buffer.length < len)
        {
            this.buffer = new byte[len]; 
        }
        
        int read = super.inner.read(this.buffer, 0, len);
        
        if (read == -1)
        {
            return -1;
        }

        // Only the bytes actually read are decoded, and that count is returned, so a call may fill
        // fewer than len bytes.
        this.transform.process(this.buffer, 0, read, b, off);
        
        return read;
    }
}
