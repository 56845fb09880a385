/**
 * Content screen for the home menu, titled from setting strings 89 and 88; its default code and
 * table both come from the home menu lookup.
 */
public final class HomeMenuScreen extends ContentItem {
    public HomeMenuScreen() {
        super(null, Settings.getString((short) 89), Lookup.homeMenu(), new TitleItem(Settings.getString((short) 88)), null, null);
    }

    public final Short getDefaultCode() {
        return Lookup.homeMenu().getShortCode();
    }

    public final Object[][] getTable() {
        return Lookup.homeMenu().getTable();
    }
}
