import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Bytes to Base64 text and back, with the shared Base64 codec.
 */
public final class Base64Text
{
    /**
     * One codec is shared by every call; after its constructor it only reads its lookup table.
     */
    private static final Codec f_codec = new Base64Codec();

    // encodes the data with the shared codec
    public static byte[] toBase64( byte[] p_data )
    {
        // The output is 4 * ceil(n / 3) bytes; for example, 4 input bytes give 8.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            f_codec.encode( p_data, 0, p_data.length, out );
        }
        catch (IOException ioe)
        {
            // I/O failures from the codec are rethrown unchecked, carrying only their text.
            throw new RuntimeException( ioe.toString() );
        }

        return out.toByteArray();
    }

    // decodes the data with the shared codec
    public static byte[] fromBase64( byte[] p_data )
    {
        // Decoding stops at the first '=' and leaves out characters outside the alphabet.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            f_codec.decode( p_data, 0, p_data.length, out );
        }
        catch (IOException ioe)
        {
            throw new RuntimeException( ioe.toString() );
        }

        return out.toByteArray();
    }

}
