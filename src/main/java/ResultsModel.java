/**
 * Track list node that makes only ResultEntry items, takes its title from the source item's name,
 * has no context and shows a resource string when empty.
 */
public final class ResultsModel extends TrackListNode
{
	public ResultsModel()
	{
	}

	public ResultsModel(CatalogItem dataSource)
	{
		setSource(dataSource);
		title = dataSource.getName();
	}

	public final BaseItem createItem(Record dataSource)
	{
		return new ResultEntry();
	}

	public final BaseItem[] createItemArray(int size)
	{
		return new ResultEntry[size];
	}

	public final Option getContext()
	{
		return null;
	}

	public final String getEmptyLabel()
	{
		return Resources.getString((short) 279);
	}
}
