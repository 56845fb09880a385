/**
 * Row for a release (a ProfileRecord) showing its title and how many entries it holds; opens the
 * release's window.
 */
public final class CountedNameItem extends BaseItem {
    private Option window;

    public CountedNameItem(ProfileRecord record) {
        super(record);
    }

    /** For example "Greatest Hits (12)". */
    public String getText() {
        ProfileRecord record = (ProfileRecord) this.source;
        return new StringBuffer().append(record.title).append(" (").append(record.getCount()).append(")").toString();
    }

    public Option getSelected() {
        // Created on the first selection and then reused, so every selection returns the same
        // window.
        if (this.window == null) {
            this.window = new ItemWindow((ProfileRecord) this.source);
        }
        return this.window;
    }
}
