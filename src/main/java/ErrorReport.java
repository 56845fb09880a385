/**
 * Dialog that shows a message and then continues with an action or a
 * return screen.
 */
public class ErrorReport extends AlertScreen implements NavigationListener {

	public Screen returnScreen;
	public Option defaultAction;
	
	public ErrorReport(String title, Screen returnScreen) {
		// The default action is a MenuItem labelled with text 0x0014 that leads to returnScreen.
		this(title, new MenuItem(
			Settings.getText((short)0x0014), 
			Settings.getText((short)0x0014), 4, 0, returnScreen));
	}
	
	public ErrorReport(String title, String detailText, Screen returnScreen) {
		this(title, detailText, new MenuItem(
			Settings.getText((short)0x0014), 
			Settings.getText((short)0x0014), 4, 0, returnScreen));
	}

	public ErrorReport(String title, Option context) {
		// The given text becomes the detail text, and the title is left empty.
		this("", title, context);
	}

	public final synchronized void onShown(boolean fromBackground) {
		super.onShown(fromBackground);
	}

	public ErrorReport(String title, String detailText, Option context) {
		super(title, detailText);
					
		for (int c = 0; c < AppController.tabCommands.length; c++) {
			addCommand(AppController.tabCommands[c]);
		}
		// The same timeout value the landscape notice in AppCanvas uses.
		setTimeout(-2);

		// The dialog is its own listener, so its selections reach onItemSelected below.
		setListener(this);
		this.defaultAction = context;
	}

	public final void onItemSelected(Option item, Screen transientPrevious) {
		// A selection made from this dialog is reported with returnScreen as the previous screen,
		// when one is set.
		if (transientPrevious == this && this.returnScreen != null) {
			transientPrevious = this.returnScreen;
		}
		
		if (item != null && item != TimedDialog.DEFAULT_OPTION) {
			AppController.stateListener.onItemSelected(item, transientPrevious);
		} else {
			// With no item or the default option, the default action runs instead, falling back to
			// the main menu when none was given; an Action has its alert cleared first.
			if (this.defaultAction == null) {
				this.defaultAction = AppController.mainMenu;
			}
			if (this.defaultAction instanceof Action) {
				((Action)this.defaultAction).alert = null;
			}
			
			AppController.stateListener.onItemSelected(this.defaultAction, transientPrevious);
		}
	}

	public final void setReturnScreen(Screen returnScreen) {
		this.returnScreen = returnScreen;
		
		if (returnScreen instanceof Screen) {
			setNextItem(returnScreen);
		}
	}

	public void handleKey(int code) {
		// While a positive timeout is pending, any key cancels the timer and runs its task at
		// once, and the key is not passed on.
		if (this.timeout > 0) {
			if (this.timerTask != null && this.timerTask.cancel()) {
				this.timerTask.run();
			}
			this.timerTask = null;
		} else {
			super.handleKey(code);
		}
	}
}
