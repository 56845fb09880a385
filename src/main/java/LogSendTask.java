import java.io.InputStream;

/**
 * Task that sends a log to the server and drops the entries sent; at start-up it first loads the
 * log the last run stored.
 */
public class LogSendTask extends PriorityTask {
    protected final LogBuffer source;
    private final boolean load;

    public LogSendTask(LogBuffer source) {
        this(source, 0, false);
    }

    /**
     * With load set the stored log is read before sending (a log left over from the last run).
     */
    public LogSendTask(LogBuffer source, int priority, boolean load) {
        this.source = source;
        this.depth = priority;
        this.load = load;
        this.name = "log";
    }

    /** How many of the oldest entries one request carries: here all of them. */
    public int getBaseLevel() {
        Record[] entries = this.source.getItemArray();
        return entries == null ? 0 : entries.length;
    }

    public void doRun() throws Exception {
        if (this.load) {
            fetch(this.source);
        }
        Record[] entries = this.source.getItemArray();
        int count = getBaseLevel();
        if (entries == null || count <= 0) {
            return;
        }
        // getBaseLevel can be overridden to return more than the log holds, so the count is capped
        // at the length of the entries read above.
        if (count > entries.length) {
            count = entries.length;
        }
        // The request carries a copy holding the first count entries, so entries logged while it
        // is sent stay in the log.
        LogBuffer part = new LogBuffer(this.source, 2);
        // The copy is cut from index count onward, leaving exactly the oldest count entries; with
        // count equal to the length nothing is removed.
        while (part.getCount() > count) {
            part.removeAt(count);
        }
        ServiceRequest request = Lookup.createRequest(part);
        request.method = "POST";
        request.body = part.serialize(part.getLocation());
        request.useCache = false;
        request.priority = getDefaultCode();
        request.order = getPriority();
        InputStream in = null;
        // If loading the resource throws, the removal below never runs and every entry stays in
        // the log for the next attempt.
        try {
            in = ResourceStore.loadResource(request).stream;
        } finally {
            if (in != null) {
                in.close();
            }
        }
        // Only entries from the array read before sending are removed, so entries added during the
        // request survive.
        for (int i = 0; i < count; i++) {
            this.source.removeItem(entries[i], false);
        }
        this.source.flush();
    }
}
