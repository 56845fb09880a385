/*
 * Parses one protocol response from a stream: a header of lines ending at the first blank line,
 * then the content blocks that its Sent lines describe. If the source is a PipeInputStream, the
 * constructor first polls until input is available. It then reads each header line, checks the
 * version, and fills the public fields and the ack, nak, ack-request and sent vectors. For each
 * Sent part in header order, it skips to the part's offset and reads its length into the part.
 * toString returns the raw header text kept in buffer.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class MstpResponse extends BaseMessage
{
    private MstpResponse()
    {
        acks         = new Vector();
        naks         = new Vector();
        sentLines    = new Vector();
        ackRequests  = new Vector();
        buffer       = new StringBuffer();
    }

    public MstpResponse(InputStream p_input) throws xmstp, IOException
    {
        acks        = new Vector();
        naks        = new Vector();
        sentLines   = new Vector();
        ackRequests = new Vector();
        buffer      = new StringBuffer();

        LineReader f_reader = new LineReader(p_input);
        // f_pipe is non-null only for a PipeInputStream source. Otherwise both waits below are
        // skipped and a plain stream is read without sleeping.
        PipeInputStream f_pipe   = (f_reader.source instanceof PipeInputStream)  ? (PipeInputStream) f_reader.source : null;

        // wait until data is ready
        while (f_reader.available() == 0 && f_pipe != null)
        {
            // wait releases the pipe's monitor for up to 50 ms; a notify on the pipe wakes it
            // early, and then available is checked again.
            synchronized (f_pipe)
            {
                try
                {
                    f_pipe.wait(50L);
                }
                catch(InterruptedException e) { }
            }
        }

        // read and parse the header
        String f_line;
        // readLine returns an empty string both for a blank line and at end of stream, so either
        // one ends the header. Each raw line is stored in buffer before it is trimmed.
        while ((f_line = f_reader.readLine()).trim().length() > 0)
        {
            buffer.append(f_line);
            buffer.append("\n");

            // the protocol identifier line carries the version number
            f_line = f_line.trim();
            if (f_line.startsWith("MSTP"))
            {
                String f_number =  TextUtil.stripPrefixAndMarker(f_line, "MSTP", "/");

                if (f_number == null)
                {
                    throw(new xmstp("Malformed Protocol Identifier Version Number Line", f_line));
                }

                // Only version 0.2 is accepted, and a null result from the helper counts as a
                // malformed line.
                if (!f_number.equals("0.2"))
                {
                    throw(new xmstp("This version of the protocol is not understood. Version supported [0.2]. Version received["+f_number+"]", f_line));
                }
            }
            else if (f_line.startsWith("ResponseId:"))
            {
                String f_httpId =  TextUtil.stripPrefixAndMarker(f_line, "ResponseId", ":");

                if (f_httpId == null)
                {
                    throw(new xmstp("Malformed Response Id Line", f_line));
                }

                // A repeated line overwrites the earlier value, here and for the other
                // single-valued fields. Ack, Nak, AckRequired and Sent lines accumulate in their
                // vectors instead.
                responseId = f_httpId;
            }
            else if (f_line.startsWith("StatusCode:"))
            {
                String f_code =  TextUtil.stripPrefixAndMarker(f_line, "StatusCode", ":");
                if (f_code == null)
                {
                    throw(new xmstp("Malformed Code Line", f_line));
                }

                // A non-numeric code throws NumberFormatException rather than xmstp.
                statusCode = Integer.parseInt(f_code);
            }
            else if (f_line.startsWith("SetSessionId:"))
            {
                String f_id =  TextUtil.stripPrefixAndMarker(f_line, "SetSessionId", ":");
                if (f_id == null)
                {
                    throw(new xmstp("Malformed setSessionId Line", f_line));
                }

                sessionId = f_id;
            }
            else if (f_line.startsWith("Property:"))
            {
                String f_id =  TextUtil.stripPrefixAndMarker(f_line, "Property", ":");
                if (f_id == null)
                {
                    throw(new xmstp("Malformed Property Line", f_line));
                }

                property = f_id;
            }
            else if (f_line.startsWith("AppProperty:"))
            {
                String f_id =  TextUtil.stripPrefixAndMarker(f_line, "AppProperty", ":");
                if (f_id == null)
                {
                    throw(new xmstp("Malformed AppProperty Line", f_line));
                }

                appProperty = f_id;
            }
            else if (f_line.startsWith("Ack:"))
            {
                String f_id =  TextUtil.stripPrefixAndMarker(f_line, "Ack", ":");
                if (f_id == null)
                {
                    throw(new xmstp("Malformed ack Line", f_line));
                }

                acks.addElement(f_id);
            }
            else if (f_line.startsWith("Nak:"))
            {
                String f_id =  TextUtil.stripPrefixAndMarker(f_line, "Nak", ":");
                if (f_id == null)
                {
                    throw(new xmstp("Malformed nak Line", f_line));
                }

                naks.addElement(f_id);
            }
            else if (f_line.startsWith("AckRequired:"))
            {
                String f_ns =  TextUtil.stripPrefixAndMarker(f_line, "AckRequired", ":");
                NamedType f_ackRequired = new NamedType(f_ns);

                if (f_ns == null)
                {
                    throw(new xmstp("Malformed ackRequired Line", f_line));
                }

                ackRequests.addElement(f_ackRequired);
            }
            else if (f_line.startsWith("Sent:"))
            {
                String f_hl =  TextUtil.stripPrefixAndMarker(f_line, "Sent", ":");
                SentPart f_cl = new SentPart(f_hl);

                if (f_hl == null)
                {
                    throw(new xmstp("Malformed Sent Line", f_line));
                }

                sentLines.addElement(f_cl);
            }
            else
            {
                // Any non-empty line without a known prefix stops parsing.
                throw(new xmstp("Unrecognized Line", f_line));
            }
        }

        // parse out the content, if any
        int count = 0;

        int f_skipped = 0;

        int f_sl     = sentLines.size();

        if (f_sl > 0)
        {
            for (int i = 0; i < f_sl; i++)
            {
                SentPart f_header = (SentPart) sentLines.elementAt(i);
                // f_skipped counts every content byte consumed so far, whether skipped or read, so
                // offsets are absolute positions after the header. Example: a part at offset 0
                // with length 10, then one at offset 20 with length 5, reads 10 bytes, skips 10,
                // then reads 5.
                int f_indicatedSkipped = f_header.offset;
                while (f_indicatedSkipped > f_skipped)
                {
                    // skip may move fewer bytes than asked, so this repeats until the offset is
                    // reached.
                    long f_n = f_reader.skip(f_indicatedSkipped - f_skipped);
                    // skip gives 0 only once the stream has ended before the offset
                    if (f_n <= 0)
                    {
                        throw(new xmstp("Malformed Sent Line", String.valueOf(f_indicatedSkipped)));
                    }
                    f_skipped += f_n;
                }

                int f_contentLength = f_header.length;
                if (f_contentLength < 0)
                {
                    throw(new xmstp("Malformed Sent Line", String.valueOf(f_contentLength)));
                }

                // the content buffer grows with the data actually received
                ByteArrayOutputStream f_content = new ByteArrayOutputStream(Math.min(f_contentLength, 4096));
                // The chunk holds at most 4096 bytes. A zero length skips the loop because f_total
                // already equals it.
                byte[] f_chunk = new byte[Math.min(f_contentLength, 4096)];

                int f_total = 0;
                int outPtr = 0;
                // The loop ends when available reports -1 or once exactly f_contentLength bytes
                // have been read. In the first case the part is shorter.
                while ( ((count=f_reader.available()) != -1) && (f_total != f_contentLength) )
                {
                    if (count > 0)
                    {
                        // The read is capped by the bytes still needed, the bytes available and
                        // the chunk size, so it never runs into the next part.
                        int f_read = f_reader.read(f_chunk, 0, Math.min(Math.min(f_contentLength - outPtr, count), f_chunk.length));
                        if (f_read > 0)
                        {
                            f_content.write(f_chunk, 0, f_read);
                        }
                        outPtr += f_read;
                        f_total += f_read;
                        count -= f_read;
                        f_skipped += f_read;
                    }

                    // if there is more left, but none in the buffer, wait for what we need
                    if ((count <= 0) && (f_pipe != null) && (f_total != f_contentLength))
                    {
                        synchronized (f_pipe)
                        {
                            try
                            {
                                f_pipe.wait(50L);
                            }
                            catch(InterruptedException p_e) { }
                        }
                        continue;
                    }

                    Thread.yield();
                }

                ((SentPart) sentLines.elementAt(i)).setData(f_content.toByteArray());
            }
        }
    }

    /**
     * Stays 0 when no StatusCode line appears.
     */
    public int      statusCode;

    public String   property;
    public String   appProperty;
    public String   responseId;
    public String   sessionId;

    /**
     * These hold the helper's result strings from the Ack and Nak lines.
     */
    private Vector  acks;
    private Vector  naks;

    /**
     * These hold SentPart and NamedType entries in header order.
     */
    public Vector   sentLines;
    public Vector   ackRequests;

    private StringBuffer buffer;

    public String toString()
    {
        return buffer.toString();
    }
}
