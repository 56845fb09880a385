/**
 * Log of DateItem entries (type 34, PutRequest's type, through RecordFactory) that is stored and
 * sent to the server. Logging is off until logEvent(true); at most maxEntries entries are kept,
 * the oldest going first.
 */
public class LogBuffer extends PutRequest {
    /**
     * The limit is applied only when an entry is logged, so lowering it trims on the next entry.
     */
    public int maxEntries = 20;
    /** When set, each entry also records the free and total memory. */
    public boolean memoryStatsEnabled;
    /** Menu option that opens the log, and the option shown on the log screen. */
    public Option okCommand;
    public Option logCommand;
    /** Screen to go back to from the log screen. */
    public Screen returnScreen;
    private boolean enabled;

    public LogBuffer() {
    }

    public LogBuffer(int index) {
        super(index);
    }

    /** A log at this index that starts with the entries of source. */
    public LogBuffer(PutRequest source, int index) {
        super(index);
        // Copying calls addItem directly, so it works while logging is off and is not trimmed to
        // maxEntries.
        Record[] entries = source.getItemArray();
        if (entries != null) {
            for (int i = 0; i < entries.length; i++) {
                addItem(entries[i], false);
            }
        }
    }

    /** Name of this log; it makes the file name. */
    public String getLabel() {
        return "log";
    }

    public String getFileName() {
        // A subclass with another label gets its own file.
        return getTypeKey() + "." + getLabel() + ".data";
    }

    public final void logEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public final void logCode(Short code) {
        logEntry(new DateItem(code));
    }

    /** An entry is a code with its details: an action without a code leaves nothing to log. */
    public final void log(Short code, Object[][] details) {
        if (code != null) {
            logEntry(new DateItem(code, details));
        }
    }

    public final void info(String text) {
        // Plain text is logged under code 0 with a single detail row.
        log(CodeConstants.SHORT_CODE_0, new Object[][] {{CodeConstants.BYTE_CODE_17, text}});
    }

    public final void logEntry(DateItem entry) {
        // While logging is off, entries are dropped, not kept for later.
        if (!enabled) {
            return;
        }
        // Memory is sampled when the entry is logged, not when it was created.
        if (memoryStatsEnabled) {
            Runtime runtime = Runtime.getRuntime();
            entry.addDetails(new Object[][] {
                    {CodeConstants.MEMORY_FREE, new Long(runtime.freeMemory())},
                    {CodeConstants.MEMORY_TOTAL, new Long(runtime.totalMemory())}});
        }
        addItem(entry, true);
        // The oldest entry is at index 0. E.g. with 20 kept, the 21st entry removes the first.
        while (getCount() > maxEntries) {
            removeAt(0);
        }
    }
}
