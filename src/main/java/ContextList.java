/**
 * Node of catalogue items shown in the context of another list (reached by a path of records): its
 * items' entries act on that list.
 */
public class ContextList extends ListModelBase {
    /** The list the items are shown for; null when there is none. */
    public ContextList parentScreen;
    /** The record the context is about, the path of records that leads to it, and the heading of its screen. */
    public RecordEntry contextRecord;
    public Record[] path;
    public String screenTitle;

    public final RecordEntry getContextRecord() {
        return this.contextRecord;
    }

    public final Record[] getPath() {
        return this.path;
    }

    public final String getScreenTitle() {
        return this.screenTitle;
    }

    /** Makes the context record's title available to the texts as {trackTitle}. */
    public static void setContext(RecordEntry record) {
        // If the record is null, trackTitle is set to null. Otherwise it is set to the record's
        // title.
        Settings.put("trackTitle", record != null ? record.getTitle() : null);
    }
}
