/**
 * The action taken on the selection made in a popup dialog.
 */
public final class WeeklySubscriptionTask
		extends Action {

    /**
	 * The frame on which this event takes place.
	 */
	private final PopupDialog owner;



    /**
	 * Create the action.
	 */
	public WeeklySubscriptionTask(PopupDialog owner) {
		this.owner = owner;
	}



	/**
	 * {@inheritDoc}
	 */
	public final void execute() throws Exception {

		// Index 0 opens the fallback selector and index 1 shows the screen again; any other index
		// only dismisses.
		int selected = owner.menu.selected;
		if (selected == 0) {
			ShuffleFavouritesCommand selector = new ShuffleFavouritesCommand();
	
			try {
				AppController.stateListener.onItemSelected
					(selector, owner.screen);
			}
			catch (Exception e) {
				AppController.getCanvas();
				AppCanvas.show(owner.screen);
				// The owner's screen is shown again before the error is rethrown; the dismiss call
				// below is skipped in that case.
				throw e;
			}
		}
		else if (selected == 1) {
			AppController.getCanvas();
			AppCanvas.show(owner.screen);
		}
		// The dialog is dismissed after each handled selection.
		owner.listener.dismiss();
	}



}
