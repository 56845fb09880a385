/**
 * Content screen for the report menu, titled from setting strings 100 and 99; its default code and
 * table come from the report menu lookup.
 */
public final class ReportMenuScreen extends ContentItem {
    public ReportMenuScreen() {
        super(null, Settings.getString((short) 100), Lookup.reportMenu(), new Menu(Settings.getString((short) 99)), null, null);
    }

    /**
     * Binds the caller node, appends a search action and then lays out again, so the added item
     * gets a place.
     */
    public final void afterAttach(ItemContainer context, TreeNode caller) {
        context.bindChild(caller);
        context.addItem(new OpenSearchAction(context, 1, 10));
        context.relayout();
    }

    public final Short getDefaultCode() {
        return Lookup.reportMenu().getShortCode();
    }

    public final Object[][] getTable() {
        return Lookup.reportMenu().getTable();
    }
}
