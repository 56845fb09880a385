import javax.microedition.lcdui.Image;

// Header of a screen built around one record: shows the record's name and passes the record's changes on to its listener.
public final class RecordView extends Action implements HeaderSource {
    public EventListener listener;
    private final Record record;

    public RecordView(Record record) {
        super("", 8, 0);
        this.record = record;
    }

    public final void onEvent(Record item, byte eventType, Object attachment) {
        // The base handling runs first, then the listener gets the same event unchanged.
        super.onEvent(item, eventType, attachment);
        if (this.listener != null) {
            this.listener.onEvent(item, eventType, attachment);
        }
    }

    public final String getTitle() {
        // A record that is not a NamedEntry gives no title.
        return this.record instanceof NamedEntry ? ((NamedEntry) this.record).getDisplayName() : null;
    }

    public final Image getImage() {
        // Fixed answers: this header has no image, subtitle, heading or count, and does not
        // expand.
        return null;
    }

    public final String getSubtitle() {
        return null;
    }

    public final String getHeading() {
        return null;
    }

    public final int getCount() {
        return 0;
    }

    public final boolean isExpandable() {
        return false;
    }
}
