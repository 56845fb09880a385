public final class ListModelFactory extends BufferState
{
	public ListModelFactory(String name)
	{
		title = name;
	}
	
	/**
	 * The argument is ignored; entries and arrays are always NamedEntry, so their types match.
	 */
	public final ListEntry createEntry(Record dataSource)
	{
		return new NamedEntry();
	}
	
	public final ListEntry[] createEntries(int size)
	{
		return new NamedEntry[size];
	}
}
