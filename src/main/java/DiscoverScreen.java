/**
 * The main menu's entry for the menus that the server sends: its screen builds the rows when it
 * is first shown.
 */
public final class DiscoverScreen extends CachedTask {
	private final CachedTask mainMenu;
	private ItemContainer menu;
	private boolean built;

	public DiscoverScreen(CachedTask mainMenu) {
		super(null, Settings.getText((short) 504), false);
		this.mainMenu = mainMenu;
	}

	public final ItemContainer createRoot() {
		menu = new PatternMatcher(this, getLabel(), mainMenu);
		menu.setListener(AppController.stateListener);
		return menu;
	}

	/**
	 * Needs createRoot first; menu is null until then.
	 */
	public final void buildMenu() {
		// Rows are added only once, so showing the screen again adds no duplicates.
		if (!built) {
			built = true;
			menu.addItem(new HomeMenuScreen());
			menu.addItem(new ReportMenuScreen());
		}
	}
}
