/**
 * The main menu's entry for the settings, account, help and about screens.
 */
public final class ToolsOption extends CachedTask {
	public ToolsOption() {
		super(null, Settings.getText((short) 503), false);
	}

	public final ItemContainer createRoot() {
		ItemContainer root = super.createRoot();
		root.addItem(new MyPageScreen(AppController.purchaseModel.state));
		root.addItem(new SettingsMenuScreen(this));
		root.addItem(new ComposeHeadersForm(this));
		root.addItem(new SyncNowAction());
		root.addItem(new HelpScreen());
		root.addItem(new AboutScreen(this));
		// Rows appear in the order added here; the OK command is added after all of them.
		root.addCommand(AppController.mainLog.okCommand);
		return root;
	}
}
