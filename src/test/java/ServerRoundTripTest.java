import static org.junit.Assert.*;

import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** One MSTP round trip through the app's own SessionStore and MstpResponse, answered by the music server stand-in. */
public class ServerRoundTripTest {
    private MusicServer server;
    private SessionStore session;

    @Before
    public void startServer() throws Exception {
        server = MusicServer.start(0, Path.of("stubs/server/catalogue.txt"));
        session = new SessionStore(null);
        session.baseUrl = "http://127.0.0.1:" + server.port() + "/mstp";
        session.bufferSize = 4096;
        session.buffered = true;
        session.connectTimeout = 10000;
        session.readTimeout = 10000;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void registrationGivesASessionAndTheLicenceIsUnpaid() throws Exception {
        session.pendingRequests.addElement("Data/62?priority=0");
        MstpResponse response = session.execute();

        assertEquals(1000, response.statusCode);
        assertNotNull(response.sessionId);
        HeaderInfo part = (HeaderInfo) response.sentLines.elementAt(0);
        assertEquals("Data/62?priority=0", part.name);
        LicenseInfo licence = (LicenseInfo) new RecordFactory(false).readFromBytes(part.data);
        assertFalse(licence.isActive());
        assertNull(licence.receipt);
        assertFalse(licence.autoRenew);
        assertFalse(licence.required);
    }

    @Test
    public void searchAnswersTheCatalogueTracksThatMatch() throws Exception {
        String url = "http://127.0.0.1:" + server.port() + "/Search?text=moon&type=track&enc=UTF-8&priority=0";
        session.pendingRequests.addElement(url);
        MstpResponse response = session.execute();

        HeaderInfo part = (HeaderInfo) response.sentLines.elementAt(0);
        SearchItem result = (SearchItem) new RecordFactory(false).readFromBytes(part.data);
        assertEquals(1, result.getCount());
        assertEquals("Paper Moon", ((RecordEntry) result.getItem(0)).getDisplayName());
    }
}
