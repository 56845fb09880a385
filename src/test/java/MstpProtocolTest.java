/*
 * Checks both directions of the MSTP exchange: a request built from header fields and lists of
 * acks, puts and gets is serialized to bytes, while a response is parsed from a stream whose
 * header ends at a blank line and whose body is cut up by the offsets and lengths on its Sent
 * lines. A reply with another version or an unknown header line must raise xmstp.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** The app's own MSTP text protocol: the request it writes and the replies it accepts. */
public class MstpProtocolTest {

    @Test
    public void requestWritesHeaderLinesThenPutBodies() throws Exception {
        MstpRequest request = new MstpRequest();
        request.userGuid = "00ff";
        request.sessionId = "s1";
        request.acks.addElement(new NamedType("7"));
        PostPart put = new PostPart("log", "abc".getBytes());
        put.offset = 0;
        request.puts.addElement(put);
        request.gets.addElement("Data/22.data?priority=0");

        String text = new String(request.toBytes());
        String[] lines = text.split("\n", -1);
        assertEquals("MSTP/0.2", lines[0]);
        assertEquals("RequestId: " + request.requestId, lines[1]);
        assertTrue(text.contains("\nUserGUID: 00ff\nSessionId: s1\nAck: 7\n"));
        // The length field is the byte count of the put's data, here 3 for "abc", and ackId is
        // whatever the request assigned to the part.
        assertTrue(text.contains("\nPut: log; ackId=" + put.ackId + "; offset=0; length=3; type=\"application/octet-stream\"\n"));
        // The header ends with an empty line and the put bodies follow it raw, with no terminator
        // after them.
        assertTrue(text.endsWith("Get: Data/22.data?priority=0\n\nabc"));
    }

    @Test
    public void responseGivesStatusSessionAndEachSentBodyAtItsOffset() throws Exception {
        String header = "MSTP/0.2\nResponseId: 4\nStatusCode: 1000\nSetSessionId: abc\n"
                + "Sent: Data/22.data; ackId=9; offset=0; length=2; type=\"application/octet-stream\"\n"
                + "Sent: Images/x; ackId=10; offset=5; length=3; type=\"image/png\"\n\n";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(header.getBytes());
        // Offsets count from the start of the body, so offset 0 length 2 gives "xy", and offset 5
        // length 3 skips the three dots to give "pqr".
        body.write("xy...pqr".getBytes());
        MstpResponse response = new MstpResponse(new ByteArrayInputStream(body.toByteArray()));

        assertEquals("4", response.responseId);
        assertEquals(1000, response.statusCode);
        assertEquals("abc", response.sessionId);
        assertEquals(2, response.sentLines.size());
        HeaderInfo first = (HeaderInfo) response.sentLines.elementAt(0);
        HeaderInfo second = (HeaderInfo) response.sentLines.elementAt(1);
        assertEquals("Data/22.data", first.name);
        assertEquals("9", first.ackId);
        assertEquals("xy", new String(first.data));
        assertEquals("pqr", new String(second.data));
    }

    @Test
    public void otherVersionsAndUnknownLinesAreRefused() throws Exception {
        assertRefused("MSTP/0.3\nResponseId: 1\n\n");
        assertRefused("MSTP/0.2\nResponseId: 1\nSurprise: 1\n\n");
    }

    /**
     * Passes only when parsing throws xmstp; any other exception propagates out and fails the
     * calling test.
     */
    private static void assertRefused(String reply) throws Exception {
        try {
            new MstpResponse(new ByteArrayInputStream(reply.getBytes()));
            fail("accepted " + reply);
        } catch (xmstp expected) {
        }
    }
}
