import java.util.TimerTask;

/**
 * The action that notifies a parent that a timeout has occurred.
 *
 */
public final class TimeoutTask
	extends TimerTask {

	/**
	 * The screen reported when the timeout fires.
	 */
	private Screen target;


    /**
	 * The frame on which this event takes place.
	 */
	private final TimedDialog owner;


    /**
	 * Create the action.
	 */
	public TimeoutTask(TimedDialog owner, Screen target) {
		this.owner = owner;
		this.target = target;
	}



	/**
	 * Notify the owner's listener if the target is still the
	 * current screen.
	 */
	public final void run() { if (target != null && Screen.alerts != null &&
			target.equals(AppCanvas.currentScreen)) 
		owner.dispatch(TimedDialog.DEFAULT_OPTION, target);
	}


}
