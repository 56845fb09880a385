/**
 * An alert screen offering the subscription options.
 */
public final class SubscriptionMenuScreen
	extends Alert {

	/**
	 * The group of menu items.
	 */
	ChoiceGroup choices = super.choices;



	/**
	 * The item wrapping the supported option.
	 */
	private Option supportedItem;


	/**
	 * The subscription command.
	 */
	private Option subscribeCommand;


	/**
	 * The menu item leading to the next screen.
	 */
	private MenuItem nextItem;


	/**
	 * The mode this screen was opened with.
	 */
	int mode;



	/**
	 * Create a new SubscriptionMenuScreen with the given title
	 * and description.
	 */
	public SubscriptionMenuScreen(Screen next, Option supported, 
			Action go, int mode, String title, String description) {

		super(title, description, null);

		// The parent is set only when next is non-null, since instanceof is false for null.
		if (next instanceof Screen) setNextItem(next);
		this.mode = mode;


		// Rows are added in this order, so row 0 and row 1 keep their text ids 149 and 150.
		choices.addRow(Settings.getText((short) 149));
		choices.addRow(Settings.getText((short) 150));

		subscribeCommand = new SubscriptionAction(this, next, go);
		nextItem = new MenuItem
			(Settings.getText((short) 19),
			 Settings.getText((short) 19),
			 3, 0, next);

		supportedItem = new ChildMenuItem
			 (Settings.getText((short) 24), 2, 0, supported);

		// Subscribe is the default command; the supported and next items are added as separate
		// commands.
		setCallback(subscribeCommand);
		addCommand(supportedItem);
		addCommand(nextItem);

		// define the tab bar navigation commands
		for (int i = 0; i < AppController.tabCommands.length; i++)
			addCommand(AppController.tabCommands[i]);

		// The listener is set last, after every command has been added.
		setListener(AppController.stateListener);
	}



}
