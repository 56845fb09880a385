/*
 * Implements HttpConnection by writing an HTTP/1.0 request by hand on a socket and parsing the
 * reply. The constructor only splits the URL. The first call that needs the reply (response code
 * or message, any header, or the input stream) runs connect, which sends the method, path, query,
 * Host and every header set so far, then reads the status line and headers and leaves the body
 * unread. The method and request properties must therefore be set before that first call, because
 * later changes are not sent.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.SocketConnection;

/**
 * HTTP/1.0 over a plain SocketConnection, for GET requests when the platform HTTP stack is not
 * used.
 */
public final class HttpSocketConnection implements HttpConnection
{
	private static final String[] MONTHS = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

	private String url;
	private String host;
	private int port = 80;
	private String file = "/";
	private String query;
	private String ref;
	private String method = GET;
	private Vector requestHeaders = new Vector();

	private SocketConnection socket;
	private InputStream input;
	private int responseCode = -1;
	private String responseMessage;
	private Vector headerKeys = new Vector();
	private Vector headerValues = new Vector();

	/**
	 * Splits "http://host[:port][/path][?query][#ref]"; the socket opens when the response is first
	 * asked for.
	 */
	public HttpSocketConnection(String url)
	{
		this.url = url;
		String rest = url.substring(url.indexOf("://") + 3);
		int hash = rest.indexOf('#');
		if (hash != -1) {
			ref = rest.substring(hash + 1);
			rest = rest.substring(0, hash);
		}
		int question = rest.indexOf('?');
		if (question != -1) {
			query = rest.substring(question + 1);
			rest = rest.substring(0, question);
		}
		// Without a slash the file stays "/", and without a colon the port stays 80.
		int slash = rest.indexOf('/');
		if (slash != -1) {
			file = rest.substring(slash);
			rest = rest.substring(0, slash);
		}
		int colon = rest.indexOf(':');
		if (colon != -1) {
			port = Integer.parseInt(rest.substring(colon + 1));
			rest = rest.substring(0, colon);
		}
		host = rest;
	}

	/**
	 * Sends the request and reads the status line and the header fields; the body is left on the
	 * input stream.
	 */
	private void connect() throws IOException
	{
		// A non-null socket means the request was already sent, so later calls reuse the parsed
		// reply.
		if (socket != null)
			return;
		// The third argument asks the connection to throw on timeouts.
		socket = (SocketConnection) Connector.open("socket://" + host + ":" + port, Connector.READ_WRITE, true);
		StringBuffer request = new StringBuffer();
		request.append(method).append(' ').append(file);
		if (query != null)
			request.append('?').append(query);
		request.append(" HTTP/1.0\r\n");
		request.append("Host: ").append(host).append("\r\n");
		for (int i = 0; i < requestHeaders.size(); i++) {
			KeyValuePair header = (KeyValuePair) requestHeaders.elementAt(i);
			request.append(header.key).append(": ").append(header.value).append("\r\n");
		}
		request.append("\r\n");
		OutputStream out = socket.openOutputStream();
		out.write(request.toString().getBytes());
		out.flush();

		input = socket.openInputStream();
		String status = readLine();
		// "HTTP/1.x 200 OK"
		int space = status.indexOf(' ');
		// "HTTP/1.0 404 Not Found" gives code 404 and message "Not Found"; with no reason text,
		// space2 becomes the length and the message is "".
		int space2 = status.indexOf(' ', space + 1);
		if (space2 == -1)
			space2 = status.length();
		responseCode = Integer.parseInt(status.substring(space + 1, space2).trim());
		responseMessage = space2 < status.length() ? status.substring(space2 + 1) : "";
		String line;
		// The header block ends at the first empty line. Lines without a colon are skipped, and
		// keys and values go into parallel vectors in the order received, duplicates included, so
		// a lookup by name returns the first one.
		while ((line = readLine()).length() > 0) {
			int colon = line.indexOf(':');
			if (colon != -1) {
				headerKeys.addElement(line.substring(0, colon).trim());
				headerValues.addElement(line.substring(colon + 1).trim());
			}
		}
	}

	private String readLine() throws IOException
	{
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		// Reads one byte at a time so that no body bytes past the line are consumed; CR is dropped
		// and LF ends the line. At end of stream it returns what it has, which is empty at EOF,
		// and that empty line stops the header loop.
		while ((c = input.read()) != -1 && c != '\n') {
			if (c != '\r')
				line.write(c);
		}
		// Bytes become text in the platform's default encoding.
		return new String(line.toByteArray());
	}

	public String getURL()
	{
		return url;
	}

	public String getProtocol()
	{
		return "http";
	}

	public String getHost()
	{
		return host;
	}

	public String getFile()
	{
		return file;
	}

	public String getRef()
	{
		return ref;
	}

	public String getQuery()
	{
		return query;
	}

	public int getPort()
	{
		return port;
	}

	public String getRequestMethod()
	{
		return method;
	}

	public void setRequestMethod(String method) throws IOException
	{
		this.method = method;
	}

	public String getRequestProperty(String key)
	{
		// Returns the first match, ignoring case.
		for (int i = 0; i < requestHeaders.size(); i++) {
			KeyValuePair header = (KeyValuePair) requestHeaders.elementAt(i);
			if (header.key.equalsIgnoreCase(key))
				return header.value;
		}
		return null;
	}

	public void setRequestProperty(String key, String value) throws IOException
	{
		// Appends rather than replaces, so setting a key twice sends both headers, and
		// getRequestProperty returns the earlier value.
		requestHeaders.addElement(new KeyValuePair(key, value));
	}

	public int getResponseCode() throws IOException
	{
		connect();
		return responseCode;
	}

	public String getResponseMessage() throws IOException
	{
		connect();
		return responseMessage;
	}

	public long getExpiration() throws IOException
	{
		return getHeaderFieldDate("Expires", 0);
	}

	public long getDate() throws IOException
	{
		return getHeaderFieldDate("Date", 0);
	}

	public long getLastModified() throws IOException
	{
		return getHeaderFieldDate("Last-Modified", 0);
	}

	public String getHeaderField(String name) throws IOException
	{
		connect();
		for (int i = 0; i < headerKeys.size(); i++) {
			if (((String) headerKeys.elementAt(i)).equalsIgnoreCase(name))
				return (String) headerValues.elementAt(i);
		}
		return null;
	}

	public int getHeaderFieldInt(String name, int def) throws IOException
	{
		String value = getHeaderField(name);
		try {
			return value == null ? def : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * Reads an RFC 1123 date, "Sun, 06 Nov 1994 08:49:37 GMT"; def when absent or not in that form.
	 */
	public long getHeaderFieldDate(String name, long def) throws IOException
	{
		String value = getHeaderField(name);
		if (value == null)
			return def;
		try {
			// Fixed positions after the comma: "06 Nov 1994 08:49:37" gives day 6, month index 10,
			// year 1994 and time 08:49:37. An unknown month name leaves the calendar's current
			// month. Short text or bad digits throw a RuntimeException, which returns def.
			value = value.substring(value.indexOf(',') + 1).trim();
			Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(value.substring(0, 2)));
			String month = value.substring(3, 6);
			for (int i = 0; i < MONTHS.length; i++) {
				if (MONTHS[i].equals(month))
					calendar.set(Calendar.MONTH, i);
			}
			calendar.set(Calendar.YEAR, Integer.parseInt(value.substring(7, 11)));
			calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(value.substring(12, 14)));
			calendar.set(Calendar.MINUTE, Integer.parseInt(value.substring(15, 17)));
			calendar.set(Calendar.SECOND, Integer.parseInt(value.substring(18, 20)));
			calendar.set(Calendar.MILLISECOND, 0);
			return calendar.getTime().getTime();
		} catch (RuntimeException e) {
			return def;
		}
	}

	public String getHeaderField(int n) throws IOException
	{
		connect();
		// Index lookup over the same parallel vectors; returns null past the last header.
		return n < headerValues.size() ? (String) headerValues.elementAt(n) : null;
	}

	public String getHeaderFieldKey(int n) throws IOException
	{
		connect();
		return n < headerKeys.size() ? (String) headerKeys.elementAt(n) : null;
	}

	public String getType()
	{
		try {
			return getHeaderField("Content-Type");
		} catch (IOException e) {
			return null;
		}
	}

	public String getEncoding()
	{
		try {
			return getHeaderField("Content-Encoding");
		} catch (IOException e) {
			return null;
		}
	}

	public long getLength()
	{
		try {
			// -1 when the header is absent, not an int, or the reply cannot be read.
			return getHeaderFieldInt("Content-Length", -1);
		} catch (IOException e) {
			return -1;
		}
	}

	public InputStream openInputStream() throws IOException
	{
		connect();
		return input;
	}

	public DataInputStream openDataInputStream() throws IOException
	{
		return new DataInputStream(openInputStream());
	}

	/**
	 * Only GET is sent over a socket, so there is no request body.
	 */
	public OutputStream openOutputStream() throws IOException
	{
		throw new IOException("No request body over a socket connection.");
	}

	public DataOutputStream openDataOutputStream() throws IOException
	{
		return new DataOutputStream(openOutputStream());
	}

	public void close() throws IOException
	{
		// The stream is closed before the socket it came from.
		if (input != null)
			input.close();
		if (socket != null)
			socket.close();
	}
}
