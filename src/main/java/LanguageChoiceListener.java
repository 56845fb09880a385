/**
 * Handler of the language row of the settings menu (SettingsMenuScreen): a language other than the
 * one in use is offered for confirmation (LanguageQuestion), which saves it and asks for a restart.
 */
public final class LanguageChoiceListener implements StateListener, NavigationListener {
	/**
	 * -1 means no choice is pending.
	 */
	private int value = -1;
	private final SettingsMenuScreen menu;

	public LanguageChoiceListener(SettingsMenuScreen menu) {
		this.menu = menu;
	}

	public final boolean accept(int index) {
		value = index;
		return true;
	}

	/**
	 * Asks about the last value accepted; nothing when none was or it is the language in use. The
	 * menu is shown again first, so that its row shows the language in use until the restart.
	 */
	public final void reset() {
		int chosen = value;
		// Cleared before anything is shown, so a later reset or selection does not ask again.
		value = -1;
		// Choosing the language already in use asks nothing.
		if (chosen != -1 && chosen != Settings.optionIndex) {
			menu.execute();
			AppCanvas.show(new LanguageQuestion(menu.menu, menu.account, menu, chosen));
		}
	}

	/** Selections on the menu: a pending language is asked about first, else the navigation goes on. */
	public final void onItemSelected(Option item, Screen from) {
		if (value != -1 && value != Settings.optionIndex) {
			reset();
		} else {
			AppController.stateListener.onItemSelected(item, from);
		}
	}
}
