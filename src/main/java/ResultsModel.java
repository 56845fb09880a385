public final class ResultsModel extends BufferState
{
	public ResultsModel()
	{
	}

	public ResultsModel(Category dataSource)
	{
		setSource(dataSource);
		// dataSource must not be null; the title comes from its name.
		title = dataSource.getName();
	}

	public final ListEntry createEntry(Record dataSource)
	{
		// The argument is ignored; every entry starts as a fresh ResultEntry.
		return new ResultEntry();
	}

	public final ListEntry[] createEntries(int size)
	{
		return new ResultEntry[size];
	}

	public final ServiceContext getContext()
	{
		// This model supplies no service context.
		return null;
	}

	public final String getEmptyLabel()
	{
		return Resources.getString((short) 279);
	}
}
