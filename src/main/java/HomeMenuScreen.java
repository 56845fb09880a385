/**
 * Home menu whose code and table come from the registry's home menu.
 */
public final class HomeMenuScreen extends MenuScreen {
    public HomeMenuScreen() {
        super(null, Config.getString((short) 89), Registry.homeMenu(), new TitleItem(Config.getString((short) 88)), null, null);
    }

    public final Short getDefaultCode() {
        return Registry.homeMenu().getDefaultCode();
    }

    public final Object[][] getTable() {
        return Registry.homeMenu().getTable();
    }
}
