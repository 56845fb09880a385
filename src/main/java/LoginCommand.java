/**
 * <code>Action</code> for authenticating with the server.
 */
public final class LoginCommand extends Action {
	/** The <code>ProfileAction</code> that this action is associated with. */
	private final ProfileAction owner;

	/**
	 * Creates a new instance.
	 * 
	 * @param s
	 *            the <code>ProfileAction</code> that this action is
	 *            associated with.
	 */
	public LoginCommand(ProfileAction s)
	{
		super(Resources.getString((short) 282), Resources.getString((short) 282), 8, 0);
		owner = s;
	}

	public final String getLabel()
	{
		return Resources.getString((short) 399);
	}

	public final void execute() throws Exception
	{
		// The account is loaded before its profile name is checked, because the name decides which
		// branch runs.
		Account s = owner.account;
		s.load();
		// A null or empty profile name means the account has no details yet. The account screen
		// opens so the user can enter them, and it returns to the current screen.
		boolean hasName = s.profile.getName() != null && s.profile.getName().length() > 0;
		if (!hasName)
		{
			AccountScreen about = new AccountScreen(Resources.getString((short) 200), s);
			about.setPrevious(AppCanvas.currentScreen);
			AppController.getCanvas().show(about);
		}

		// This is the opposite case to the branch above, since hasName does not change in between.
		if (hasName)
		{
			// With the main screen inactive, a hidden waiting dialog is shown and registration is
			// scheduled with the account's credentials. Otherwise the account is reloaded, a sync
			// of its profile is scheduled and the parent action is dispatched.
			if (!owner.mainScreen.isActive())
			{
				TimedDialog waiting = new TimedDialog("", Resources.getString((short) 201));
				waiting.hideTitle(false);
				waiting.setVisible(false);
				AppController.getCanvas().show(waiting);
				AppController.getTaskScheduler().schedule(new RegistrationTask(owner.account.getUsername(), owner.account.password, owner.nextAction, owner, owner.account));
			}
			else
			{
				s = owner.account;
				s.load();
				SyncTask sync = new SyncTask(new Record[] {s.profile}, 10);
				AppController.getTaskScheduler().schedule(sync);
				AppController.stateListener.onItemSelected(owner.parentAction, host);
			}
		}
	}

	/**
	 * The icon uses the same main-screen test as execute: register when it is inactive, login
	 * otherwise.
	 */
	public final Short getIconKey()
	{
		Short key = Icons.LOGIN;
		if (!owner.mainScreen.isActive())
		{
			key = Icons.REGISTER;
		}
		return key;
	}
}
