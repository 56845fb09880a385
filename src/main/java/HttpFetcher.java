import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;

/**
 * Runs one HTTP request on its own thread and hands the body to readers through a fixed-size pipe
 * read via progress.
 */
public final class HttpFetcher implements Runnable
{
	// connection members
	private String method;
	private String url;
	public Vector requestHeaders;
	private Vector responseHeaders;
	private boolean closed;
	private volatile Throwable failure;

	// ranging
	private boolean rangeRequest;
	private long rangeStart;
	private long rangeEnd;
	public String lastModified;

	// post parameters
	public String contentType;
	private byte[] body;

	// cache control
	public long expiration;
	public long date;

	// bytes transferred stuff
	private boolean counting = false;
	public static boolean throttleEnabled = false;
    public static int maxBytesPerSecond = 0;
	private long windowStart = System.currentTimeMillis();
	private long windowBytes = 0;
	
	// error handling
	public volatile int responseCode;

	// communication members
	public PipeInputStream progress;
	private boolean blocking;
	public static boolean closeStreams = true;

	// stream members
	private InputStream input;
    private Object streamLock = new Object();
	private OutputStream output;
	private HttpConnection connection;
	private int bufferSize;

	// global management
	private static volatile int activeThreads = 0;
	private static Object threadLock = new Object();
	public static int maxThreads = 1;
	
	// global byte counters
	private static long totalBytes = 0;
	private static long totalPostBytes = 0;

    private boolean requestSent = false;

    /**
     * String equality with "POST" and "GET" uses ==, so method must be the same literal, not a
     * built string.
     */
    public static HttpFetcher create(String method, String url, boolean rangeRequest, long rangeStart, long rangeEnd, String lastModified, String contentType, byte[] body, int bufferSize, boolean blocking)
    {
        return new HttpFetcher(method, url, rangeRequest, rangeStart, rangeEnd, lastModified, contentType, body, bufferSize, blocking);
    }

	private HttpFetcher(String method, String url, boolean rangeRequest, long rangeStart, long rangeEnd, String lastModified, String contentType, byte[] body, int bufferSize, boolean blocking)
	{
		// setup members
		this.method = method;
		this.url = url;
		this.rangeRequest = rangeRequest;
		this.rangeStart = rangeStart;
		this.rangeEnd = rangeEnd;

		this.lastModified = lastModified;
		this.contentType = contentType;
		this.body = body;
		this.bufferSize = bufferSize;

		closed = false;
		this.blocking = blocking;

		// setup HTTP fields
		requestHeaders = new Vector();
		responseHeaders = new Vector();
	}
    
    /**
     * Returns null for any code below 400; codes 400 and over without their own case keep the
     * generic xsvr.
     */
    private xsvr buildError()
    {
        xsvr exc = null;
        int code;
        
        if ((code = responseCode) >= 400) {
            HttpConnection conn = connection;
            exc = new xsvr();

	        switch(code)
	        {
	        	case 500:
	        		exc = new xisvr();
	        		break;
	        		
	        	case 401:
	        		exc = new xuath();
	        		break;
	        		
	        	case 503:
	        		exc = new xsrvu();
	        		break;
	        		
	        	case 404:
	        		exc = new xfnf();
	        		break;
	        		
	        	case 403:
	        		exc = new xfbdn();	
	        		break;
	        	
	        	case 400:
                case 414:
                case 405:
                case 504:
                case 502:
                case 407:
                case 505:
                case 413:
                case 411:
	        		exc = new xgtwy();
	        		break;
	        			        		
	        }
	        
	        // set the error code
	        exc.code = code;
	        exc.url = url;
	
	        // also remember to get the url, if that's appropriate
	        if (conn != null) {
	            try {
	                exc.url = conn.getURL();
	                exc.message = conn.getResponseMessage();
	            } catch (IOException ioe) {}
	        }
        }
        
        return exc;
    }

    /**
     * timeout is unused; the connection is closed before throwing xcto.
     */
    private void abortOnTimeout(int timeout) throws IOException
    {
        closeQuietly();
        throw new xcto();
    }

    // threading primitive implementations
    public final synchronized void open(int connectTimeout, int readTimeout) throws IOException
    {
        try {
            Thread worker = new Thread(this);
            worker.setPriority(Thread.MIN_PRIORITY);

            if (blocking) {
                worker.start();

                // block until the request is made
                long timeout = System.currentTimeMillis() + connectTimeout;
                // Polling interval doubles from 1 ms up to a cap of 512 ms.
                for (long sleep = 1; !requestSent  && System.currentTimeMillis() < timeout; sleep = (sleep < 500) ? (sleep << 1) : sleep) {
                    if (failure != null)
                        throw failure;
                      Thread.sleep(sleep);
                      // cancellation requested through the calling worker thread
                      if (Thread.currentThread() instanceof WorkerThread && ((WorkerThread)Thread.currentThread()).cancelled)
                          throw new InterruptedIOException("Connection cancelled.");
                }
                // Only the connect phase uses connectTimeout; the read phase below waits
                // readTimeout more.
                if (!requestSent)
                    abortOnTimeout(connectTimeout);

                // block until the response stream is ready
                timeout = System.currentTimeMillis() + readTimeout;
                for (long sleep = 1; output == null && System.currentTimeMillis() < timeout; sleep = (sleep < 500) ? (sleep << 1) : sleep) {
                    // MicroEmulator's openInputStream throws on a status of 400 or more, where a phone
                    // gives the stream; the stored status then tells the server's error as below.
                    if (failure != null)
                        throw buildError() != null ? buildError() : failure;
                      Thread.sleep(sleep);
                      // cancellation requested through the calling worker thread
                      if (Thread.currentThread() instanceof WorkerThread && ((WorkerThread)Thread.currentThread()).cancelled)
                          throw new InterruptedIOException("Connection cancelled.");
                }
                // output is set only once connect has read the headers and opened the body stream.
                if (output == null)
                    abortOnTimeout(connectTimeout + readTimeout);

                // did we get an error status code
                xsvr err;
                if ((err = buildError()) != null) {
                    // the caller gets no body to read: closing the pipe ends the worker's writes
                    progress.close();
                    throw err;
                }
            } else {
                connect();
                worker.start();
            }
        } catch (InterruptedException ie) {
            throw new InterruptedIOException("Connection interrupted.");
        } catch (xsvr se) {
            throw se;
        } catch (xconn ce) {
            throw ce;
        } catch (InterruptedIOException ie) {
            throw ie;
        } catch (SecurityException se) {
            throw (se);
        } catch (Throwable t) {
            throw new xconn(t.toString());
        } finally {
            // no output stream was set up, so close everything
            if (output == null) {
                try {
                    closeQuietly();
                } catch (IOException closeError) {
                }
            }
        }
    }

    public final void run()
    {
        try {
            // The connection before this one may still be closing after its reader has taken
            // the whole reply: give it up to a second to finish.
            for (int i = 0; i < 100 && maxThreads > 0 && activeThreads >= maxThreads; i++)
                Thread.sleep(10);
            // activeThreads is counted under threadLock, so no start or end is lost
            int running;
            synchronized (threadLock) {
                running = ++activeThreads;
            }
            if (maxThreads > 0 && running > maxThreads)
                throw new xconn("Max threads (" + maxThreads + ") exceeded.");

            // do this if we weren't connected
            if (blocking) connect();
            transfer();
        } catch (xsvr serverError) {
            failure = serverError;
        } catch (xconn connectionError) {
            failure = connectionError;
            // the reader of a non-blocking open learns of it from the pipe
            if (progress != null) progress.error = connectionError;
        } catch (InterruptedIOException err) {
            failure = err;
        } catch (IOException ioError) {
            failure = new xconn(ioError.toString());
        } catch (Throwable forgotten) {
            failure = forgotten;
        } finally {
            synchronized (threadLock) {
                --activeThreads;
            }
            try {
                closeQuietly();
            } catch (IOException ioe) {
            }

            // close the raw input stream now
            synchronized (streamLock) {
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception closeError) {
                    }
                    input = null;
                }
            }

            // allow someone to join on us
            synchronized (this) {
                notifyAll();
            }
        }
    }

	/**
	 * Copies the body into the pipe until read returns 0 or -1; it closes the pipe at the end.
	 */
	private synchronized void transfer() throws Throwable
	{
		byte[] buff = new byte[bufferSize];
		
		try {
            int bytesRead = 0;
                
            if (counting) {
                windowStart = System.currentTimeMillis();
                windowBytes = 0;
            }
		
			// read till there is no more data
			while ((bytesRead = input.read(buff)) > 0) {
				
                totalBytes += bytesRead;
                if (counting) windowBytes += bytesRead;
			
				// a block starting with 32 zero bytes is treated as a broken read
                if (bytesRead >= 32) {
                    int count = 0;
                    for (int i = 0, x = 32; i < x; ++i)
                        if (buff[i] == 0)
                            ++count;

                    if (count == 32)
                        throw new IOException("" + 32 + " zeros read.");
                }

				output.write(buff, 0, bytesRead);

                if(throttleEnabled) { 
                    if (!counting) {
                        counting = true;
                        windowStart = System.currentTimeMillis();
                        windowBytes = 0;
                    }
    
                    long time = 0;
                    // Rate since the window start, in bytes per second; a maxBytesPerSecond of 0
                    // divides by zero in the next line.
                    if ((time = (System.currentTimeMillis() - windowStart)) > 0 && (int)((windowBytes*1000)/time) > maxBytesPerSecond) {
                        // time left until the average rate drops back to 'maxBytesPerSecond'
                        time = ((1000*windowBytes)/maxBytesPerSecond - time);
                    } else {
                        time = 0;
                    }
    
                    // long waits sleep, short ones just yield
                    if (time > 100) {
                        try {
                            Thread.sleep(time);
                        } catch (InterruptedException y)  {
                        }
                        // Skips the yield, since a sleep already gave up the processor.
                        continue;
                    }
                }
                Thread.yield();
			}
		} catch (IOException k) {
			// hand the error to the reading side, then forward it
			if (progress != null) progress.error = k;
			throw k;
		} finally {
			closeQuietly();	
		}
	}

	// helpers
	private void closeQuietly() throws IOException
	{
		// Set first so connect, when checking closed, aborts with xconn.
		closed = true;

        if (output != null) {
            try {
                output.close();
            } catch (Exception e) {
            }
        }

        // When closeStreams is false the raw input is left open here and is closed only at the end
        // of run.
        if (closeStreams) {
            synchronized (streamLock) {
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception closeError) {
                    }
                    input = null;
                }
            }
        }
	}

	private void connect() throws Throwable
	{
		connection = null;
		OutputStream bodyStream = null;
		progress = null;
		output = null;

		try {
            requestSent = false;

            // create the connection
            int mode = (method == "POST" ? Connector.READ_WRITE : Connector.READ);
            HttpConnection conn;
            if (Settings.controlInfo != null) {
                // A plain socket connection is used only for GET when flag 37 is on; anything else
                // goes through Connector.
                boolean useSocket = Settings.getFlag((short) 37);
                if ((conn = useSocket && method == "GET" ? new HttpSocketConnection(url) : null) == null) {
                    conn = (HttpConnection)Connector.open(url, mode, true);
                }
            } else {
                conn = (HttpConnection)Connector.open(url, mode, true);
            }
            connection = conn;

			if (closed) throw new xconn("Connector closed.");

			connection.setRequestMethod(method);

			// post the headers
			for (int i = 0; i < requestHeaders.size(); ++i) {
				KeyValuePair retr = (KeyValuePair)requestHeaders.elementAt(i);
				connection.setRequestProperty(retr.key, retr.value);
			}

			// handle range operation if need be
			if (rangeRequest) {
				String field = "bytes=" + rangeStart + "-";

				// sending an end specifier is optional
				if (rangeEnd >= rangeStart) field += rangeEnd;

				connection.setRequestProperty("Range", field);
				if (lastModified != null)
					connection.setRequestProperty("If-Range", lastModified);
			}

			// send the body of a POST
			if (method == "POST" && body != null) {
				connection.setRequestProperty("Content-Type", contentType);
				connection.setRequestProperty("Content-Length", String.valueOf(body.length));
				bodyStream = ((OutputConnection)connection).openOutputStream();
                
                // Set before writing so open stops waiting for the connect phase once the body
                // starts going out.
                requestSent = true;
				bodyStream.write(body);
				totalPostBytes += body.length;

				bodyStream.close();
				bodyStream = null;
			}

            requestSent = true;
			int code = connection.getResponseCode();

			if (closed) throw new xconn("Connector closed.");

			// store the response fields
			for (int i = 0; connection.getHeaderFieldKey(i) != null; ++i) {
				String key = connection.getHeaderFieldKey(i);
				String value = connection.getHeaderField(i);

				responseHeaders.addElement(new KeyValuePair(key, value));
			}
			responseCode = code;

			// now open the stuff
			input = ((InputConnection)connection).openInputStream();
			((ContentConnection)connection).getLength();
			expiration = connection.getExpiration();
			date = connection.getDate();

			lastModified = connection.getHeaderField("Last-Modified");
			contentType = ((ContentConnection)connection).getType();

            // create the fixed buffer
            progress = new PipeInputStream(bufferSize);
            output = new PipeOutputStream(progress);
		} catch (xsvr serverError) {
			throw serverError;
		} catch (xconn connectionError) {
			throw connectionError;
		} catch (InterruptedIOException err) {
			throw err;
		} catch (IOException ioError) {
			throw new xconn(ioError.toString());
		} finally {
            if (bodyStream != null)
                try {
                    bodyStream.close();
                } catch (Exception ignored) {
                }

			// Without an input stream the connection itself is closed here, since no wrapper will
			// own it.
			if (input == null && connection != null) {
				try {
					((Connection)connection).close();
				} catch (Exception e) {
				}
			}

            // the wrapper closes both the stream and the connection
            if (input != null)
                input = new ConnectionStream(input, connection);

            // without an output stream the raw input stream is of no use, so release it
            if (input != null && output == null) {
                synchronized (streamLock) {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (Exception closeError) {
                        }
                        input = null;
                    }
                }
            }
		}
	}

	/**
	 * Matches names case-insensitively and returns the values in the order the server sent them;
	 * empty when none match.
	 */
	public final String[] getHeaderValues(String key)
	{
        // just iterate through the response header vector
		Vector found = new Vector();
        KeyValuePair curr;
		for (int i = 0; i < responseHeaders.size(); ++i) {
			if ((curr = (KeyValuePair)responseHeaders.elementAt(i)).key.equalsIgnoreCase(key)) found.addElement(curr.value);
		}

		// get 'em in order
		String[] hits = new String[found.size()];
		found.copyInto(hits);
		return hits;
	}
}
