import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * Keeps a session: queued gets and puts, received packet ids to acknowledge, ack packets and
 * persisted cookies under store 174.
 */
public final class SessionStore {
    private static int nextRequestId = 1;
    public int bufferSize;
    public String cookie;
    public boolean buffered;
    public String authToken;
    public String baseUrl = null;
    public String clientId;
    public int connectTimeout;
    public String sessionId;
    public int readTimeout;
    private Vector ackPackets;
    public Vector sentRequests;
    private Vector receivedPackets;
    private PersistentRecordList cookieJar;
    public Vector pendingRequests;
    public String guid;

    /**
     * 会话存储
     */
    public SessionStore(String baseUrl) {
        // 等待的请求对象
        this.pendingRequests = new Vector();
        this.sentRequests = new Vector();
        this.receivedPackets = new Vector();
        this.ackPackets = new Vector();
        this.cookieJar = PersistentRecordList.load("174");
        this.baseUrl = baseUrl;
    }

    /**
     * Reads back received and ack packet lists in the order serialize writes them: a count, then
     * each packet.
     */
    public SessionStore(String string, byte[] data) throws IOException {
        this(string);
        DataReader dataReader = null;
        int i = 0;
        try {
            dataReader = new DataReader(new ByteArrayInputStream(data));
            i = dataReader.readInt();
            for (int j = 0; j < i; ++j) {
                this.receivedPackets.addElement(new NamedType(dataReader));
            }

            i = dataReader.readInt();
            for (int j = 0; j < i; ++j) {
                this.ackPackets.addElement(new NamedType(dataReader));
            }
        } finally {
            if (dataReader != null) {
                dataReader.close();
            }

        }
    }

    /**
     * Format is count then packets for received, then the same for ack packets; the constructor
     * reads it in this order.
     */
    public final byte[] encode() throws IOException {
        ByteArrayOutputStream out = null;
        DataOutputStream dataOut = null;
        int count = 0;
        try {
            out = new ByteArrayOutputStream();
            dataOut = new DataOutputStream(out);
            count = this.receivedPackets.size();
            dataOut.writeInt(count);

            for (int i = 0; i < count; ++i) {
                NamedType packet = (NamedType) this.receivedPackets.elementAt(i);
                packet.write(dataOut);
            }

            count = this.ackPackets.size();
            dataOut.writeInt(count);

            for (int i = 0; i < count; ++i) {
                ((NamedType) this.ackPackets.elementAt(i)).write(dataOut);
            }

            return out.toByteArray();
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Codes below 2000 give null; known codes map to subclasses and others to the base type. The
     * message comes from the first part's data as UTF, null if unreadable.
     */
    private static xsvr parseError(MstpResponse response) {
        xsvr ex = null;
        Vector v = null;
        byte[] data = null;
        int code;
        if ((code = response.statusCode) >= 2000) {
            ex = new xsvr();
            switch (code) {
                case 4010:
                    ex = new xuath();
                    break;
                case 4011:
                    ex = new xuipa();
                    break;
                case 4030:
                    ex = new xfbdn();
                    break;
                case 5000:
                    ex = new xisvr();
                    break;
                case 5030:
                    ex = new xsrvu();
                    break;
                case 5050:
                    ex = new xuse();
                    break;
                default:
                    break;
            }

            ex.code = code;
            if ((v = response.sentLines).size() > 0 && (data = ((SentPart) v.elementAt(0)).data) != null) {
                DataReader dr = new DataReader(new ByteArrayInputStream(data));
                String msg = null;
                try {
                    msg = dr.readUTF();
                } catch (IOException e) {
                    msg = null;
                }
                ex.message = msg;
            }
        }
        return ex;
    }

    /**
     * One round trip: sends queued gets, unacked packets and puts, applies cookies, then updates
     * packet states from the reply.
     */
    public final MstpResponse execute() throws IOException {
        MstpRequest request = new MstpRequest();
        request.language = null;
        request.userGuid = this.guid;
        // Ids come from a static counter shared by all sessions.
        request.requestId = String.valueOf(nextRequestId++);
        request.clientName = this.clientId;
        request.appProperty = this.authToken;
        request.property = this.cookie;
        if (this.sessionId != null) {
            request.sessionId = this.sessionId;
        }

        int i;
        for (i = 0; i < this.pendingRequests.size(); ++i) {
            String line = (String) this.pendingRequests.elementAt(i);
            request.gets.addElement(line);
        }

        // Queues are cleared before the request is sent, so a failed send does not resend them.
        this.pendingRequests.removeAllElements();
        for (i = 0; i < this.receivedPackets.size(); ++i) {
            NamedType nt;
            // State 0 packets are sent and moved to 1; states then advance 1 to 2 to 3 on later
            // successful replies, and state 3 entries are dropped.
            if ((nt = (NamedType) this.receivedPackets.elementAt(i)).type == 0) {
                request.acks.addElement(nt);
                nt.type = 1;
            }
        }

        for (i = 0; i < this.ackPackets.size(); ++i) {
            NamedType nt;
            if ((nt = (NamedType) this.ackPackets.elementAt(i)).type == 0) {
                request.naks.addElement(nt);
                nt.type = 1;
            }
        }

        // Puts are laid end to end, e.g. lengths 10 and 20 give offsets 0 and 10.
        for (i = 0; i < this.sentRequests.size(); ++i) {
            HeaderInfo part = (PostPart) this.sentRequests.elementAt(i);
            // 偏移量为已加入分段的长度之和
            int offset = 0;
            for (int j = 0; j < request.puts.size(); ++j) {
                HeaderInfo previous = (PostPart) request.puts.elementAt(j);
                offset += previous.length;
            }

            part.offset = offset;
            request.puts.addElement(part);
        }

        this.sentRequests.removeAllElements();
        String baseUrl = this.baseUrl;

        if (this.sessionId != null) {
            // Appends the session id as a query parameter, picking ? or & by whether the URL
            // already has a query.
            if (baseUrl.indexOf("?") == -1) {
                baseUrl = baseUrl + "?session=" + this.sessionId;
            } else {
                baseUrl = baseUrl + "&session=" + this.sessionId;
            }
        }

        InputStream is = null;
        try {
            HttpFetcher fetcher = HttpFetcher.create("POST", baseUrl, false, -1L, -1L, null, MstpRequest.DEFAULT_CONTENT_TYPE, request.toBytes(), this.bufferSize, this.buffered);
            if (this.cookieJar != null) {
                String cookieLine = null;
                // Walks backward so expired cookies can be removed without skipping entries.
                for (i = this.cookieJar.size() - 1; i >= 0; --i) {
                    CookieEntry cookie = (CookieEntry) this.cookieJar.elementAt(i);
                    if (cookie.expiry > System.currentTimeMillis()) {
                        if (cookieLine == null) {
                            cookieLine = cookie.key;
                        } else {
                            cookieLine = cookieLine + "; " + cookie.key;
                        }
                    } else {
                        this.cookieJar.removeElementAt(i);
                    }
                }

                if (cookieLine != null) {
                    fetcher.requestHeaders.addElement(new KeyValuePair("Cookie", cookieLine));
                }
            }

            fetcher.open(this.connectTimeout, this.readTimeout);

            is = fetcher.progress;

            String[] lines = fetcher.getHeaderValues("Set-Cookie");

            for (i = 0; i < lines.length; ++i) {
                String value = lines[i];
                CookieEntry cookie;
                if ((cookie = CookieEntry.parseCookie(value)) != null) {
                    // Every new cookie rewrites the whole jar to record 1 of the store; storage
                    // errors are ignored.
                    this.cookieJar.addRecord(cookie);
                    PersistentRecordList cookies = this.cookieJar;
                    String storeName = "174";

                    try {
                        if (cookies == null) {
                            RecordStore.deleteRecordStore(storeName);
                        } else {
                            RecordStore rs = RecordStore.openRecordStore(storeName, true);
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            cookies.writeTo(out);
                            byte[] bytes = out.toByteArray();
                            if (rs.getNumRecords() > 0) {
                                rs.setRecord(1, bytes, 0, bytes.length);
                            } else {
                                rs.addRecord(bytes, 0, bytes.length);
                            }
                            rs.closeRecordStore();
                        }
                    } catch (Exception e) {
                    }
                }
            }

            // No response stream gives xsce, after cookies are stored.
            if (is == null) {
                throw new xsce();
            }

            MstpResponse response;
            xsvr ex;
            if ((ex = parseError(response = new MstpResponse(is))) != null) {
                throw ex;
            }

            // A reply for another request id returns null before the session and packet states are
            // updated.
            if (!response.responseId.equals(request.requestId)) {
                return null;
            }

            if (response.sessionId != null) {
                this.sessionId = response.sessionId;
            }

            // Acks reset each matching known packet to state 0 so it is sent again, and unknown
            // ones join ackPackets.
            Vector acks = response.ackRequests;
            for (i = 0; i < acks.size(); ++i) {
                NamedType nt = (NamedType) acks.elementAt(i);
                if (this.receivedPackets.contains(nt)) {
                    nt.type = 0;
                    this.receivedPackets.setElementAt(nt, this.receivedPackets.indexOf(nt));
                    continue;
                }

                if (this.ackPackets.contains(nt)) {
                    nt.type = 0;
                    this.ackPackets.setElementAt(nt, this.ackPackets.indexOf(nt));
                    continue;
                }

                this.ackPackets.addElement(nt);
            }

            NamedType nt;
            for (i = 0; i < this.receivedPackets.size(); ++i) {
                if ((nt = (NamedType) this.receivedPackets.elementAt(i)).type == 1) {
                    nt.type = 2;
                } else if (nt.type == 2) {
                    nt.type = 3;
                }
            }

            for (i = 0; i < this.ackPackets.size(); ++i) {
                if ((nt = (NamedType) this.ackPackets.elementAt(i)).type == 1) {
                    nt.type = 2;
                } else if (nt.type == 2) {
                    nt.type = 3;
                }
            }

            // Removal runs backward so indexes stay valid.
            for (i = this.receivedPackets.size() - 1; i >= 0; --i) {
                nt = (NamedType) this.receivedPackets.elementAt(i);
                if (nt.type == 3) {
                    this.receivedPackets.removeElementAt(i);
                }
            }

            for (i = this.ackPackets.size() - 1; i >= 0; --i) {
                nt = (NamedType) this.ackPackets.elementAt(i);
                if (nt.type == 3) {
                    this.ackPackets.removeElementAt(i);
                }
            }

            Vector parts;
            // Parts are sorted in place before their ack ids are recorded, so ids join the list in
            // sorted order.
            sortParts(parts = response.sentLines);

            for (i = 0; i < parts.size(); ++i) {
                HeaderInfo header = (SentPart) parts.elementAt(i);
                this.receivedPackets.addElement(new NamedType(header.ackId));
            }

            return response;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Holds the vector's lock so the copy, clear and refill are not interleaved with other
     * synchronized Vector calls.
     */
    private static void sortParts(Vector parts) {
        synchronized (parts) {
            SentPart[] headers = new SentPart[parts.size()];
            parts.copyInto(headers);
            ArraySorter.sort(headers, new RecordComparator());
            parts.removeAllElements();

            for (int i = 0; i < headers.length; ++i) {
                parts.addElement(headers[i]);
            }
        }
    }
}
