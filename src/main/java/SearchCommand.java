public final class SearchCommand extends Action
{
	QueuePlayer library;
	ServiceContext service;
	Screen listener;
	ChoiceGroup searchForm;
	
	public SearchCommand(QueuePlayer l)
	{
		super(Resources.getString((short) 32), Resources.getString((short) 32), 1, 6);
		library = l;
	}

	public final void execute()
	{
		// Without a library the command does nothing.
		if (library != null)
		{
			service = getContext();
			// source must be an AppScreen, or the cast throws.
			listener = (Screen) source;
			String title = Resources.getString((short) 439);
			SearchScreen search = new SearchScreen(title, "");
			search.setPrevious(listener);
			searchForm = search.choices;
			// Choice indices follow append order; index 0 is preselected.
			searchForm.append(Resources.getString((short) 21));
			searchForm.append(Resources.getString((short) 22));
			searchForm.setSelectedIndex(0);
			search.setHandler(new FileOpTask(this));
			search.setContext(service);
			search.setActionHandler(AppController.actionHandler);
			AppController.getCanvas().show(search);
		}
	}
}
