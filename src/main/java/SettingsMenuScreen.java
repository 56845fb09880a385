/**
 * Bring up a menu that allows the user to change various
 * option settings.
 *
 */
public final class SettingsMenuScreen
		extends Action {


	/**
	 * The options menu.
	 */
	ItemContainer menu;


	/**
	 * The option passed to the menu.
	 */
	Option account;


	/**
	 * The option row containing the current subscription state.
	 */
	private StringArrayHolder subscriptionItem;



	/**
	 * The option menu group.
	 */
	private StringArrayHolder optionsItem;



	/**
	 * Create a new SettingsMenuScreen.
	 */
	public SettingsMenuScreen(Option account) {
		super(Settings.getText((short) 388), 
				Settings.getText((short) 388), 
				8, 0);
		this. account = account;
	}



	/**
	 * {@inheritDoc}
	 */
	public final boolean isSelectable() {
		return true;
	}



	/**
	 * {@inheritDoc}
	 */
	public final boolean isEnabled() {
		return true;
	}



	/**
	 * {@inheritDoc}
	 */
	public final Short getDefaultCode() {
		return CodeConstants.SHORT_CODE_132;
	}



	/**
	 * {@inheritDoc}
	 */
	public final void execute() {
		// The menu is built once, on the first execute, and reused on later calls.
		if (menu == null) {
			menu = new ItemContainer
				(Settings.getText((short) 388),
				 3, account, false);


			subscriptionItem = new StringArrayHolder
					(Settings.getText((short) 389),
					 new String[] {
							 Settings.getText((short) 390),
							 Settings.getText((short) 391)});

			// The subscription row gets a ConstantFalseHandler, while the options row is wired to
			// LanguageChoiceListener.
			subscriptionItem.parent = 
				new ConstantFalseHandler();
			LanguageChoiceListener parent = new LanguageChoiceListener(this);


			optionsItem = new StringArrayHolder(
					Settings.getText((short) 394), 
					new String[] {
							Settings.getText((short) 396),
							Settings.getText((short) 397)});

			optionsItem.parent = parent;

			menu.addChild(subscriptionItem);
			menu.addGap();
			menu.addOrReplace((Object) new TextRow(Settings.getText((short) 392)));
			menu.children.size();
			menu.addChild(optionsItem);

			menu.setListener(parent);
		}

		refreshItems();
		AppController.getCanvas();
		AppCanvas.show(menu);
	}



	/**
	 * (Re)add the appropriate menu item labels.
	 */
	private void refreshItems() {
		if (optionsItem != null) {
			// count selects the shown entry, so optionIndex must be 0 or 1 to match the two
			// labels.
			optionsItem.count    = Settings.optionIndex;
			menu.addOrReplace(optionsItem);
		}

		if (subscriptionItem != null) {
			// A subscribed user sees entry 0 (text 390) and an unsubscribed user entry 1 (text
			// 391).
			if  (AppController.settingsModel.isActive())
					subscriptionItem.count = 0;
			else	subscriptionItem.count = 1;

			// The rows' cells are made again with the counts set here (the last add makes them).
			menu.clearCells();
			menu.addOrReplace(subscriptionItem);
		}
	}



}
