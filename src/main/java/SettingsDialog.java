/**
 * Settings dialog; mode 0 shows the choice list, mode 2 the follow-up view.
 */
public final class SettingsDialog extends Alert {

	private ChoiceGroup settingsList;

	private Action settingsView;

	/**
	 * Public entry point, which always builds the mode 0 choice dialog.
	 */
	public SettingsDialog(Screen previous, Action next) {
		this(previous, null, next, 0);
	}

	/**
	 * Constructor.
	 * 
	 * @param previous
	 *            the previous screen.
	 * @param owner
	 *            the dialog that opened this one.
	 */
	private SettingsDialog(Screen previous, Screen owner, Action settingsAction, int mode) {
		// Title and text come from the settings model's source and target references in mode 0,
		// from root and link in mode 2, and are null for any other mode.
		super((mode == 0 ? Settings.format(AppController.settingsModel.sourceRef.getValue(), Settings.bundle) : (mode == 2 ? Settings.format(AppController.settingsModel.rootRef.getValue(), Settings.bundle) : null)),
				(mode == 0 ? Settings.format(AppController.settingsModel.targetRef.getValue(), Settings.bundle) : (mode == 2 ? Settings.format(AppController.settingsModel.linkRef.getValue(), Settings.bundle) : null)), "");
		
		if (previous instanceof Screen) {
			setNextItem(previous);
		}
		
		if (mode == 0) {
			this.settingsList = choices;
			this.settingsList.addRow(Settings.getText((short)21));
			this.settingsList.addRow(Settings.getText((short)22));
			this.settingsList.addRow(Settings.getText((short)170));
			this.settingsList.selectRow(0);

			// The second choice is a mode 2 dialog built now, whose added command returns to this
			// dialog as its owner.
			MenuItem moreItem = new MenuItem(new SettingsDialog(previous, this,
			 settingsAction, 2));
			// IndexedAction gets the list and one option per row, in row order.
			this.settingsView = new IndexedAction(this.settingsList,
				new Option[] {new TaskWrapper(settingsAction, previous),
				moreItem, new MoreInfoAction(settingsAction)}, previous);
		} else if (mode == 2) {
			// In mode 2 the callback is a SessionRefreshAction for the previous screen.
			this.settingsView =  new SessionRefreshAction(previous);
				
			setCaption(Settings.getText((short)1));
			addCommand(new MenuItem(Settings.getText((short)0x0008), 
				Settings.getText((short)0x0008), 2, 10, owner));
			setVisible(true);
			blink = true;
		}
		
		// For any mode other than 0 and 2, settingsView stays null, and so does the callback.
		setCallback(this.settingsView);
		setListener(AppController.stateListener);
	}

	/** An action offered beside the rows (Settings.defaultAction; none while that is unset). */
	public final void setAction(Action action) {
		addCommand(action);
	}
}
