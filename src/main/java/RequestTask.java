/*
 * Base for tasks that POST data: openStream fills a ServiceRequest from the subclass's URL, body
 * and request flag, with caching off, and returns the loaded response's stream; doRun is left to
 * each subclass.
 */
import java.io.InputStream;

public abstract class RequestTask extends PriorityTask {

  public RequestTask() {
    depth = 10;
  }

  public abstract String getTargetUrl();

  public abstract byte[] getPostData();

  public byte getRequestFlag() {
    return -1;
  }

  public abstract void doRun() throws Exception;

  public final InputStream openStream() throws Exception {

    ServiceRequest request = new ServiceRequest(ResourceStore.getDataStore());
    request.priority = getDefaultCode();
    request.order = getPriority();
    request.method = "POST";
    request.contentType = Record.CONTENT_TYPE;
    request.body = getPostData();
    request.useCache = false;
    request.endpoint = getTargetUrl();
    request.requestKey = getRequestFlag();

    StreamHolder response = ResourceStore.loadResource(request);

    return response.stream;
  }
}
