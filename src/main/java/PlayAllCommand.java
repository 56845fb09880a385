/**
 * Action that, when a player is bound, opens a search screen with two preset choice rows, the
 * first one selected. The search result goes to a PlayAllReply built on this command, and the
 * view, host and choice group are stored in fields of this command.
 */
public final class PlayAllCommand extends Action
{
	QueuePlayer library;
	Option service;
	Screen listener;
	ChoiceGroup searchForm;
	
	public PlayAllCommand(QueuePlayer l)
	{
		super(Resources.getString((short) 32), Resources.getString((short) 32), 1, 6);
		library = l;
	}

	public final void execute()
	{
		if (library != null)
		{
			service = getView();
			listener = host;
			String title = Resources.getString((short) 439);
			SearchScreen search = new SearchScreen(title, "");
			search.setPrevious(listener);
			searchForm = search.choices;
			searchForm.addRow(Resources.getString((short) 21));
			searchForm.addRow(Resources.getString((short) 22));
			searchForm.selectRow(0);
			search.setHandler(new PlayAllReply(this));
			search.setContext(service);
			search.setListener(AppController.stateListener);
			AppController.getCanvas().show(search);
		}
	}
}
