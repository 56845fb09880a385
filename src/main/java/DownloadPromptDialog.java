/**
 * Shows a download prompt whose title, text, rows and reply action all depend on getMode, which
 * reads Settings.downloadPolicy and Settings.downloadOverride. In mode 0 and MODE_ASK it adds
 * three rows and replies through a DownloadPromptReply that holds this dialog. MODE_ALWAYS sets
 * the override to TRUE, schedules the given task if there is one, and hands its two rows to an
 * IndexedAction built from a TaskWrapper and a PromptScreen. MODE_NEVER sets the override to FALSE
 * and shows a timed notice. The static title and text helpers run before any field is set, so they
 * depend only on settings, subscription state and the option passed in.
 */
public final class DownloadPromptDialog	extends Alert 
{
	ChoiceGroup dialog;
	private Action handler;
	Action queueEntry;
	Screen source;
	int trackIndex;
	PriorityTask downloadHandler;
	/**
	 * The shorter constructors pass -1. In mode 0, only option 0 selects the built-in title and
	 * text string 485.
	 */
	int choice= -1;
	public static int OPTION_FIRST= 1;
	public static int OPTION_SECOND= 2;
	/** Run when the user turns the prompt down (PromptScreen); null goes back to the source screen. */
	Action declineAction;

	public final void setAction(Action declined) {
		declineAction = declined;
	}

	
	
	public DownloadPromptDialog(Screen screen, int index, Action entry) {
		this(screen, index, entry, null, -1);
	}
	
	public DownloadPromptDialog(Screen screen, int index, Action entry, PriorityTask task) {
		this(screen, index, entry, task, -1);	
	}
	
	public DownloadPromptDialog(Screen screen, int index, Action entry, PriorityTask task, int option) 
	{
		super(getTitleForChoice(option), getTextForChoice(option), "");
		choice= option;
		downloadHandler= task;
		trackIndex= index;
		queueEntry= entry;
		source= screen;
		
		// instanceof is false for null, so a null screen leaves the next item unset.
		if (source instanceof Screen) {
			setNextItem(source);
		}
		
		int mode;
		if ((mode = getMode()) == 0) 
		{	
			dialog= choices;
		    dialog.addRow(Settings.getString((short) 483));
		    dialog.addRow(Settings.getString((short) 484));
		    dialog.addRow(Settings.getString((short) 469));
		    
		    dialog.selectRow(0);
		    handler= new DownloadPromptReply(this);
		    
		} else if (mode == MODE_ASK) 
		{
			dialog= choices;
			dialog.addRow(Settings.getString((short) 468));
			dialog.addRow(Settings.getString((short) 467));
			dialog.addRow(Settings.getString((short) 469));
			dialog.selectRow(0);
			handler= new DownloadPromptReply(this);
			
		} else if (mode == MODE_ALWAYS) 
		{	
			// The TaskWrapper stays in handler only until it becomes the first entry of the
			// IndexedAction's action array below.
			Action download= new TaskWrapper(entry, source);
			handler= download;
			
			Settings.downloadOverride = Boolean.TRUE;

			if (task != null) {
				AppController.getTaskScheduler().schedule(task);
			}
			
			dialog= choices;
			dialog.addRow(Settings.getString((short) 298));
			dialog.addRow(Settings.getString((short) 469));
			
			PromptScreen refDialog= new PromptScreen(this);
			handler= new IndexedAction(dialog, 
					new Action[]{ handler, new MenuItem(refDialog) }, source);
			
			dialog.selectRow(0);
		
		} else if (mode == MODE_NEVER) 
		{	
			Settings.downloadOverride = Boolean.FALSE;
			
			// With an active tier-7 subscription, the notice returns to the source screen; in
			// every other case it falls back to AppController.basicKeyCommand.
			if (AppController.subscriptionModel.isActive() && ((Subscription)AppController.subscriptionModel).tier == 7) 
			{
				handler= new MenuItem(source);
				setCaption(Settings.getString((short) 298));
			} else {
				handler= AppController.basicKeyCommand;
				setCaption(Settings.getString((short) 1));
			}
			setVisible(true);
			setTimeout(3000);
		}
		// With mode -1 (a policy other than 0 or 1), no branch runs, so no rows are added and the
		// callback is null.
		setCallback(handler);		
		setListener(AppController.stateListener);
	}
	
	private static String getTitleForChoice(int i) 
	{
		String title= null;
		int mode= getMode();
		
		if (mode == 0) {
			if (i == 0) {
				title= "Allow Downloads?";
			} else {
				title= Settings.getString((short) 465);
			}
		}  else if (mode == MODE_ASK) {
			title= Settings.getString((short) 476);
		} 
		else if (mode == MODE_ALWAYS) {
			title= Settings.getString((short) 470);
		} 
		else if (mode == MODE_NEVER) {
			title= Settings.getString((short) 472);
		}
		return title;
	}
	
	private static String getTextForChoice(int i) 
	{
		int mode;
		String text= null;
		mode= getMode();
		
		if (mode == 0) 
		{
			if (i == 0) {
				text= Settings.getString((short) 485);
			} else {
				text= Settings.getString((short) 466);
			}
		} else if (mode == MODE_ASK)
		{	text= Settings.getString((short) 477);
		} else if (mode == MODE_ALWAYS)
		{	text= Settings.getString((short) 471);
		} else if (mode == MODE_NEVER)
		{	
			if (AppController.subscriptionModel.isActive() &&
					((Subscription)AppController.subscriptionModel).tier == 7) 
			{
				if (i == OPTION_FIRST) {
					text= Settings.getString((short) 486);
				} else if (i == OPTION_SECOND) {
					text= Settings.getString((short) 487);
				} else {
					text= Settings.getString((short) 473);
				}
			} else {
				text= Settings.getString((short) 490);
			}
		}
		return text;
	}
	
	private static int MODE_ASK = 1;
	private static int MODE_ALWAYS = 2;
	private static int MODE_NEVER= 3;
	
	
	public static int getMode() 
	{
		int mode= -1;
		byte policy;
		Boolean permit= Settings.downloadOverride;
		
		// Worked cases: policy 0 with no override gives 0. Policy 1 gives MODE_ASK with no
		// override and MODE_NEVER with either override. Policy 0 gives MODE_ALWAYS with TRUE and
		// MODE_NEVER with FALSE.
		if ((policy= Settings.downloadPolicy) == 0 && permit == null) 
		{
			mode= 0;
		} 
		else if (policy == 1 && permit == null) 
		{	mode= MODE_ASK;
		} 
		else if (policy == 0 && permit != null && permit.booleanValue()) 
		{	mode= MODE_ALWAYS;
		} 
		else if (policy == 1 || policy == 0 && permit != null && !permit.booleanValue()) 
		{	mode= MODE_NEVER;
		}
		return mode;
	}
}
