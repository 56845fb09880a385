/*
 * Reads one newline-terminated line at a time from the buffered input by collecting bytes until a
 * newline or the end of the stream.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads lines of input terminated by a newline.
 */
public final class LineReader extends BufferedInput
{
    public LineReader(InputStream in)
    {
        super(in);
    }

    public String readLine() throws IOException
    {
        ByteArrayOutputStream f_bos = new ByteArrayOutputStream();

        int i = 0;
        while( (i =  read()) != -1)
        {
            if (i == '\n')
            {
                break;
            }

            // The newline is dropped. At end of stream the result is an empty string, the same as
            // for a blank line.
            f_bos.write(i);
        }

        byte[] f_line = f_bos.toByteArray();
        // The bytes are decoded with the platform default charset, and a carriage return before
        // the newline stays in the text.
        return new String(f_line,0, f_line.length);
    }
}
