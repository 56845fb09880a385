import java.util.Hashtable;

/** A text row shown on a list screen as a notice (a setting text by code, or a given text). */
public final class NoticeRow implements ListRow {
    private String text;
    private boolean plain = true;
    /**
     * Shared by all callers and never cleared. A code's string is read once, so later changes to
     * that setting are not seen.
     */
    private static Hashtable cache = new Hashtable();

    /**
     * One instance per code is cached; the text comes from the setting string for that code.
     */
    public static NoticeRow forCode(short code) {
        NoticeRow row;
        // Short keys match by value, so a new Short for the same code finds the cached row.
        if ((row = (NoticeRow) cache.get(new Short(code))) == null) {
            row = new NoticeRow(Settings.getString(code));
            cache.put(new Short(code), row);
        }
        return row;
    }

    private NoticeRow(String text) {
        // Rows made from a code are always plain.
        this(text, true);
    }

    public NoticeRow(String text, boolean plain) {
        this.text = text;
        this.plain = plain;
    }

    @Override
    public final String getText() {
        return this.text;
    }

    public final boolean isArray() {
        return false;
    }

    public final Option getElementType() {
        return null;
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    public final Option[] getFields() {
        return null;
    }

    @Override
    public final short getId() {
        // Every notice row reports the same id.
        return 264;
    }

    @Override
    public final boolean isSelectable() {
        return false;
    }

    @Override
    public final int getPriority() {
        // A plain row is painted as text (type 3), another as a titled panel (type 4).
        return this.plain ? 3 : 4;
    }

    public final Option[] getBounds() {
        return null;
    }
}
