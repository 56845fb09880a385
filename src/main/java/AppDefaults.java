/**
 * Defines a content item titled from setting string 96 with a menu from string 95, backed by
 * Lookup.getDefault(). After attach it binds the renderer, adds an OpenSearchAction and a gap, and
 * it takes its short code and table from the default Lookup.
 */
public final class AppDefaults extends ContentItem {

    public AppDefaults() {
        super(null, Settings.getString((short) 96), Lookup.getDefault(), new Menu(Settings.getString((short) 95)), null, null);
    }

    public final void afterAttach(ItemContainer itemManager, TreeNode rendererFactory) {
        itemManager.bindChild(rendererFactory);

        itemManager.addItem(new OpenSearchAction(itemManager, 2, 10));

        itemManager.addGap();
    }

    public final Short getDefaultCode() {
        return Lookup.getDefault().getShortCode();
    }

    public final Object[][] getTable() {
        return Lookup.getDefault().getTable();
    }
}
