/**
 * Report menu with paging added when entered.
 */
public final class ReportMenuScreen extends MenuScreen {
    public ReportMenuScreen() {
        super(null, Settings.getString((short) 100), Lookup.reportMenu(), new Menu(Settings.getString((short) 99)), null, null);
    }

    public final void enter(Navigator context, ContentNode caller) {
        context.bindChild(caller);
        // Adds a paging controller over the context with the arguments 1 and 10.
        context.addController(new PagingController(context, 1, 10));
        context.refresh();
    }

    public final Short getDefaultCode() {
        return Lookup.reportMenu().getDefaultCode();
    }

    public final Object[][] getTable() {
        return Lookup.reportMenu().getTable();
    }
}
