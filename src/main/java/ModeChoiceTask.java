/**
 * Runs the action for the choice selected in the options menu.
 */
public final class ModeChoiceTask extends Action {

	private Screen canvas;

	private Action fallbackTask;
	private final OptionsMenu owner;

	public ModeChoiceTask(OptionsMenu owner, Screen canvas, Action fallback) {
		super(Settings.getText((short)0x0009),
			Settings.getText((short)0x000A), 4, 0);
		this.owner = owner;
		this.fallbackTask = fallback;
		this.canvas = canvas;
	}

	public final void execute() 
		throws Exception {
		Screen returnScreen = null;
		
		// Acts on the owner's selected choice: 0 schedules a WeeklySubscriptionCommand and shows a
		// waiting dialog, 1 returns to the given screen, 2 opens the store link, and any other
		// index does nothing.
		switch (this.owner.optionList.selected) {
		case 0:
			TimedDialog waitingDialog = 
				new TimedDialog(Settings.getText((short)0x0138));
			waitingDialog.hideTitle(false);
			waitingDialog.setVisible(false);

			WeeklySubscriptionCommand subAction = new WeeklySubscriptionCommand
				(AppController.settingsModel, canvas, fallbackTask,
				CodeConstants.SHORT_CODE_135);

			// The command is only scheduled here; the waiting dialog is shown once the switch
			// ends.
			AppController.getTaskScheduler().schedule(subAction);
			returnScreen = waitingDialog;
			break;
			
		case 1:
			returnScreen = this.canvas;
			break;

		case 2:
			UrlLauncherTask wap = AppController.newStore(Settings.storeLink,
				false);

			AppController.stateListener.onItemSelected(wap, this.owner);
			// Returns early because the store task goes to the state listener rather than through
			// AppCanvas.show.
			return;
			
		default:
			break;
		}

		if (returnScreen != null) {
			AppController.getCanvas();
			AppCanvas.show(returnScreen);
		}
	}
}
