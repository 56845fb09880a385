/**
 * Alert offering a list of choices together with the tab commands.
 */
public final class OptionsMenu extends Alert {

	ChoiceGroup optionList;
	
	/** Default action, run for the selected choice. */
	private Option secondaryItem;
	
	/** Menu item leading to the transfers option. */
	private Option primaryItem;

	/** Menu item returning to the previous screen. */
	private MenuItem footerItem;

	/**
	 * Constructor.
	 * 
	 * @param previous
	 *            the owning menu.
	 */
	public OptionsMenu(Screen previous, Option transfers, Action settings) {
		super(Settings.format(AppController.settingsModel.menuRef.getValue(), Settings.properties),
			Settings.format(AppController.settingsModel.toolbarRef.getValue(), Settings.properties), null);
		// Shares the inherited choices, so ModeChoiceTask reads the selection from it.
		this.optionList = choices;
		
		if (previous instanceof Screen) {
			setNextItem(previous);
		}

		// The row order matches ModeChoiceTask cases 0, 1 and 2.
		this.optionList.addRow(Settings.getText((short)0x0092));
		this.optionList.addRow(Settings.getText((short)0x0093));
		this.optionList.addRow(Settings.getText((short)0x0094));
		
		secondaryItem = new ModeChoiceTask(this, previous, settings);
		
		footerItem = 
			new MenuItem(Settings.getText((short)0x0013),
				Settings.getText((short)0x0013), 3, 0, previous);
		primaryItem = new ChildMenuItem((Settings.getText((short)0x0018)),
				2, 0, transfers);
		
		// The default action runs whichever row is selected.
		setCallback(secondaryItem);
		addCommand(primaryItem);
		addCommand(footerItem);
		
		for (int c = 0; c < AppController.tabCommands.length; c++) {
			addCommand(AppController.tabCommands[c]);
		}
		
		setListener(AppController.stateListener);
	}
}
