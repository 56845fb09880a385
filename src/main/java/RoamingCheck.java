/*
 * A request task named "roamingcheck", at priority 10, that fetches the resolved roamingcheck URL
 * with no post data. It reads the whole response and discards it. After a full read it throws
 * AccessDeniedException if roaming is blocked. The static inProgress flag is raised as the run
 * begins.
 */
import java.io.InputStream;

public final class RoamingCheck
        extends RequestTask {

    public static boolean inProgress = false;

    public RoamingCheck() {
        priority = 10;
        name = "roamingcheck";
    }

    public final String getTargetUrl() {
        return Settings.resolve("roamingcheck", Settings.urlBase);
    }

    public final byte[] getPostData() {
        return null;
    }

    public final void doRun()
            throws Exception {
        InputStream is = null;
        try {
            try {
                inProgress = true;
                is = openStream();
                // The body is drained one byte at a time until end of stream; its content is not
                // used.
                while (true) {
                    int i = is.read();
                    if (i == -1) {
                        break;
                    }
                }
            } catch (Exception e) {
                // the flag is only cleared when the check fails
                inProgress = false;
                throw e;
            }

            // This is checked only after the response has been read in full. The stream is still
            // closed by the finally block.
            if (Settings.isRoamingBlocked()) {
                throw new AccessDeniedException(name);
            }
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    public final byte getRequestFlag() {
        return 11;
    }
}
