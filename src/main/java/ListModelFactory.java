public final class ListModelFactory extends TrackListNode
{
	public ListModelFactory(String name)
	{
		title = name;
	}
	
	/**
	 * The argument is ignored; entries and arrays are always ResultEntry, so their types match.
	 */
	public final BaseItem createItem(Record dataSource)
	{
		return new ResultEntry();
	}
	
	public final BaseItem[] createItemArray(int size)
	{
		return new ResultEntry[size];
	}
}
