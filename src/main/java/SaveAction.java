// Handler of the preference row of the settings menu (SettingsMenuScreen): takes the value chosen, saves it in the settings, and saves it too when the menu is left.
public final class SaveAction implements StateListener, ItemListener2 {
	private int value = -1;

	/** One per settings menu; the value it saves is a setting, so it keeps nothing of the menu. */
	public SaveAction(SettingsMenuScreen menu) {
	}

	public final boolean accept(int index) {
		value = index;
		return true;
	}

	/** Applies and saves the last value accepted; nothing when none was. */
	public final void reset() {
		if (value != -1) {
			Settings.optionIndex = value;
			Settings.save();
			value = -1;
		}
	}

	/** Selections on the menu: the pending value is saved first, then the navigation goes on. */
	public final void onItemSelected(Option item, Screen from) {
		reset();
		AppController.stateListener.onItemSelected(item, from);
	}
}
