/*
 * Serialises one request as a text header block followed by raw payload bytes. The header starts
 * with a protocol line and fixed fields. It then has one Ack or Nak line per acknowledged name,
 * one Put line per payload part giving its ack id, offset, length and type, one Get line per entry
 * of gets, and optional property and language lines, ended by a blank line. The data of each put
 * that has some follows in the same order as the Put lines.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

public final class MstpRequest extends BaseMessage
{
    public static String DEFAULT_CONTENT_TYPE = "application/octet-stream";

    private static int nextRequestId = 1;

    /**
     * Each new instance takes the next value of the shared counter as its id, so the first request
     * made gets "1".
     */
    public String requestId = String.valueOf(nextRequestId++);
    public String clientName = null;
    public String userGuid;

    public Vector gets = new Vector();
    public Vector puts = new Vector();
    public Vector acks = new Vector();
    public Vector naks = new Vector();
    public String sessionId;
    public String property;
    public String appProperty;
    public String language;

    public MstpRequest()
    {
    }

    private void writeMessage(OutputStream stream) throws IOException
    {
        StringBuffer header = new StringBuffer();

        header.append("MSTP").append("/").append("0.2").append("\n");
        header.append("RequestId").append(":").append(" ").append(requestId).append("\n");
        // Client is always written; a null clientName is appended as the text "null".
        header.append("Client").append(":").append(" ").append(clientName).append("\n");
        if(userGuid != null)
            header.append("UserGUID").append(":").append(" ").append(userGuid).append("\n");
        if(sessionId != null)
            header.append("SessionId").append(":").append(" ").append(sessionId).append("\n");
        // The header goes out in three chunks; the bytes are the same as a single write.
        writeBuffer(stream, header);

        header = new StringBuffer();
        for(int i = 0; i < acks.size(); i++)
        {
            NamedType namedType = (NamedType)acks.elementAt(i);
            header.append("Ack").append(":").append(" ").append(namedType.name);
            header.append("\n");
        }
        for(int i = 0; i < naks.size(); i++)
        {
            NamedType namedType = (NamedType)naks.elementAt(i);
            header.append("Nak").append(":").append(" ").append(namedType.name);
            header.append("\n");
        }
        writeBuffer(stream, header);

        header = new StringBuffer();
        for(int i = 0; i < puts.size(); i++)
        {
            PostPart postPart = (PostPart)puts.elementAt(i);
            // For example, a part named f with ackId 3, offset 0, length 10 and type x gives: Put:
            // f; ackId=3; offset=0; length=10; type="x"
            header.append("Put").append(":").append(" ").append(
                                            new StringBuffer(postPart.name).append(";").append(" ").append("ackId")
                                            .append("=").append(postPart.ackId).append(";").append(" ").append("offset")
                                            .append("=").append(postPart.offset).append(";").append(" ").append("length")
                                            .append("=").append(postPart.length).append(";").append(" ").append("type")
                                            .append("=").append("\"").append(postPart.type).append("\"").toString()
                                        ).append("\n");

        }

        for(int i = 0; i < gets.size(); i++)
            header.append("Get").append(":").append(" ").append(gets.elementAt(i)).append("\n");

        if(property != null)
            header.append("Property").append(":").append(" ").append(property).append("\n");
        if(appProperty != null)
            header.append("AppProperty").append(":").append(" ").append(appProperty).append("\n");
        if(language != null)
            header.append("Language").append(":").append(" ").append(language).append("\n");
        // The blank line ends the header, and payload bytes start right after it.
        header.append("\n");
        writeBuffer(stream, header);

        // Parts without data still have a Put line but add no bytes here, and the bytes of the
        // other parts are joined with no separators.
        for(int i = 0; i < puts.size(); i++)
            if(((PostPart)puts.elementAt(i)).data != null)
                stream.write(((PostPart)puts.elementAt(i)).data);

    }

    private static void writeBuffer(OutputStream stream, StringBuffer header)
        throws IOException
    {
        // getBytes uses the platform default charset.
        stream.write(header.toString().getBytes());
    }

    public final byte[] toBytes() throws IOException
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        writeMessage(stream);
        return stream.toByteArray();
    }

    public final String toString()
    {
        byte requestBytes[] = null;
        try
        {
            requestBytes = toBytes();
        }
        catch(Exception exception) { }
        return new String(requestBytes);
    }
}
