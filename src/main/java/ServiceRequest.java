/*
 * Holds the settings of one service call: target store and file names, endpoint, protocol, method,
 * body, and cache and progress flags. buildUrl appends the parameter table, then a priority value
 * taken from the order field, then an event value from the priority field when that field is set.
 */
import java.util.Enumeration;
import java.util.Hashtable;

public final class ServiceRequest
{
	public Screen listener;
	public Option serviceContext;
	public Short priority;
	public int order;
	
	/**
	 * Container for service parameters.
	 */
	private Hashtable parameters = new Hashtable();
	
	public boolean sent = false;
	public String method;
	FileStore store;
	String fileName;
	String fallbackName;
	public String endpoint;
	public boolean useCache = true;
	public boolean showProgress = true;
	public String protocol;
	public byte[] body;
	public String contentType;
	
	byte type = Record.KIND_FILE;
	
	public long timestamp;
	public byte requestKey = -1;
	
	public static String HTTP = "HTTP";
	public static String MSTP = "MSTP";
	
	public ServiceRequest(FileStore store)
	{
		this.store = store;
		protocol = MSTP;
		method = "GET";
	}
	
	public ServiceRequest(String m, String d, FileStore store)
	{
		// The endpoint is store.dirName followed by m, for example "b/" and "x" give "b/x". The
		// store is set again after the call.
		this(m, d, new StringBuffer().append(store.dirName).append(m).toString(), store);
		this.store = store;
	}

	public ServiceRequest(String m, String d, String u, FileStore store)
	{
		fileName = m;
		fallbackName = d;
		endpoint = u;
		this.store = store;
		protocol = MSTP;
		method = "GET";
	}
	
	/**
	 * Compose the service call URL.
	 * 
	 * @return The composed URL for the service call.
	 */
	public final String buildUrl()
	{
		String url = endpoint;
		// A null endpoint returns null, and no parameters are added.
		if (url != null)
		{
			if (parameters != null)
			{
				// get the keys
				Enumeration keys = parameters.keys();
				while (keys.hasMoreElements())
				{
					String key = (String) keys.nextElement();
					String value = (String) parameters.get(key);
					// Each pair is joined with "?" while the URL has none and with "&" after that.
					// The keys come in Hashtable enumeration order, which is not fixed.
					if (url.indexOf("?") == -1)
					{
						url = new StringBuffer().append(url).append("?").append(key).append("=").append(value).toString();
					}
					else
					{
						url = new StringBuffer().append(url).append("&").append(key).append("=").append(value).toString();
					}
				}
			}
			
			if (url.indexOf("?") == -1)
			{
				// The query parameter named priority always carries order, even with no other
				// parameters. For example, endpoint "b/x" with order 2 gives "b/x?priority=2".
				url = new StringBuffer().append(url).append("?priority=").append(order).toString();
			}
			else
			{
				url = new StringBuffer().append(url).append("&priority=").append(order).toString();
			}
			
			if (this.priority != null)
			{
				// The priority field is sent as the event parameter; a null priority leaves it
				// out.
				if (url.indexOf("?") == -1)
				{
					url = new StringBuffer().append(url).append("?event=").append(priority).toString();
				}
				else
				{
					url = new StringBuffer().append(url).append("&event=").append(priority).toString();
				}
			}
		}
		return url;
	}
}
