/**
 * Reschedule a cached player, or show an error report if its
 * cache is not complete.
 */
public final class PlayCachedTrackAction
	extends Action {


	/**
	 * The player that reschedules the item.
	 */
	private QueuePlayer manager;


	/**
	 * The item to reschedule.
	 */
	private CachedPlayer screen;



	/**
	 * Create a new PlayCachedTrackAction for the given item.
	 */
	public PlayCachedTrackAction(QueuePlayer manager, CachedPlayer screen) {
		// Label and long label are both text 30.
		super(Settings.getText((short) 30), Settings.getText((short) 30),
				1, 4);

		this.manager = manager;
		this.screen = screen;
	}



	/**
	 * {@inheritDoc}
	 * Show an error report while the cache is incomplete,
	 * otherwise reschedule the item.
	 */
	public final void execute() {
		// screen is dereferenced without a check, so it must not be null.
		if (!screen.isCacheComplete()) {
			// Text id 491 is used for a network failure and 310 otherwise.
			int code = screen.networkError ? 491 : 310;
			// The report takes the root as its argument.
			ErrorReport appeal = new ErrorReport
				(Settings.getText((short) code),
				 ((CachedTask) AppController.getViewFactory()).getRoot(true));

			// The root is looked up twice, once as the report's argument and once as its parent.
			appeal.setReturnScreen((Screen) ((CachedTask) AppController.getViewFactory()).getRoot(true));
			AppController.getCanvas();
			// While the cache is incomplete the item is not rescheduled.
			AppCanvas.show(appeal);
		}
		else try {
			// A zero delay reschedules the item at once.
			manager.scheduleItem(screen, 0L);
		}
		// failures to reschedule are ignored
		catch (Exception e) {}
	}



	/**
	 * @return the command id
	 */
	public final short getId() {
		// Every instance reports the same id, 516.
		return 516;
	}


}
