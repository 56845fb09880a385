import java.util.Date;

// What a message's detail screen shows: its text, when it was first viewed, the code and parameters reported with it, and its entries (a label each, a record it may link to, emphasis).
public final class Item {
    public String description;
    public Date lastViewed;
    public Item[] entries;
    public String label;
    public Record target;
    public boolean emphasized;
    public Short code;
    public Object[][] table;

    public Short getDefaultCode() {
        // Returns the field as it is, so null when no code was reported.
        return this.code;
    }

    public Object[][] getTable() {
        // Returns the table itself, not a copy.
        return this.table;
    }
}
