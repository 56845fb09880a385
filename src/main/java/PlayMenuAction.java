import javax.microedition.media.Player;

/**
 * Action used to start or pause the bound <code>QueuePlayer</code>.
 */
public final class PlayMenuAction extends Action
{
	/** The <code>QueuePlayer</code> */
	private QueuePlayer player;
	/** The <code>CachedPlayer</code> */
	private CachedPlayer playerState;

	/**
	 * Creates a new instance bound to the given <code>QueuePlayer</code>
	 * and <code>CachedPlayer</code>.
	 * 
	 * @param boundPlayer
	 * @param state
	 */
	public PlayMenuAction(QueuePlayer boundPlayer, CachedPlayer state)
	{
		super(Resources.getString((short) 30), Resources.getString((short) 30), 1, 4);
		player = boundPlayer;
		playerState = state;
	}

	public final String getLabel()
	{
		int state = player.getState();

		String label = Resources.getString((short) 30);
		if (state == Player.STARTED)
		{
			label = Resources.getString((short) 31);
		}

		return label;
	}

	public final void execute()
	{
		// The registration screen is shown only when registration is required and missing;
		// otherwise the shared playback command runs on the current screen.
		if (!playerState.isRegistered()
				&& playerState.registrationRequired)
		{
			AccountScreen about = new AccountScreen(Resources.getString((short) 491), AppController.purchaseModel.account);
			about.setPrevious(AppCanvas.currentScreen);
			AppController.getCanvas().show(about);
		}
		else
		{
			AppController.stateListener.onItemSelected(AppController.keyCommand53, AppCanvas.currentScreen);
		}
	}

	public final short getId()
	{
		// Icon 517 while started, 516 otherwise, matching the label switch in getLabel.
		if (player.getState() == Player.STARTED)
		{
			return 517;
		}
		return 516;
	}
}
