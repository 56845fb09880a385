/**
 * View request that fetches each wrapped source record the lookup can find. If done was not
 * already set when the load began, it marks done and passes 0 to the optional callback. A fetched
 * record's completeness overwrites done, so an incomplete record lets a later load notify again.
 * Records are wrapped as SourceEntry objects with their index, and a null array leaves no items.
 */
public class TrackListModel extends ViewRequest
{
	private SourceEntry[] items;

	public Callback itemListener;
	/** The screen the loaded records are shown in. */
	public ItemContainer container;
	private boolean done = false;

	public TrackListModel()
	{
		depth = 10;
	}

	public TrackListModel(ResultEntry track)
	{
		this();
		items = new SourceEntry[] {new SourceEntry(track.parent, track.data, 0)};
		if (getIconKey() == null)
		{
			setIconKey(track.getIconKey());
			sortOptions = track.getSortOptions();
		}
	}

	public TrackListModel(Record[] l)
	{
		this();
		setItems(l);
	}

	public TrackListModel(Record l)
	{
		this(new Record[] {l});
	}

	public void load() throws Exception
	{
		boolean wasDone = done;
		SourceEntry[] i = items;
		if (i != null)
		{
			Record dataSource = null;
			for (int a = 0; a < i.length; a++)
			{
				dataSource = i[a].source;
				if (dataSource != null)
				{
					if (Lookup.find(dataSource) != null)
					{
						fetch(dataSource);
						done = dataSource.isComplete();
					}
				}
			}
		}
		if (!wasDone)
		{
			done = true;
			if (itemListener != null)
			{
				itemListener.accept(0);
			}
		}
	}
	
	public final void setItems(Record[] l)
	{
		if (l != null)
		{
			items = new SourceEntry[l.length];
			for (int a = 0; a < l.length; a++)
			{
				items[a] = new SourceEntry(null, l[a], a);
			}
		}
		else
		{
			items = null;
		}
	}
}
