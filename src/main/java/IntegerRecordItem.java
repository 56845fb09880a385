/** Row for an IntegerRecord list: shows its name and opens a screen listing its entries. */
public final class IntegerRecordItem extends BaseItem {
    private Option screen;

    public IntegerRecordItem(IntegerRecord record) {
        super(record);
    }

    public Option getSelected() {
        // The screen is built on the first selection and reused after that, keeping the title read
        // at that time.
        if (this.screen == null) {
            TreeNode entries = new ItemScreen((IntegerRecord) this.source);
            entries.title = getText();
            this.screen = new ContentItem(entries);
        }
        return this.screen;
    }
}
