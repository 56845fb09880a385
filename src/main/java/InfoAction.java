/**
 * Displays information about the given <code>MediaItem</code>.
 */
public final class InfoAction extends Action
{
	/** The item whose details are shown. */
	private MediaItem dataSource;
	
	/**
	 * Create a new instance.
	 * 
	 * @param sourceElement
	 * @param commandType
	 */
	public InfoAction(MediaItem sourceElement, int commandType)
	{
		super(Resources.getString((short) 357), Resources.getString((short) 170), 8, commandType);
		dataSource = sourceElement;
	}
	
	public final boolean isEnabled()
	{
		return true;
	}
	
	public final boolean isVisible()
	{
		return true;
	}
	
	public final void execute()
	{
		// The detail list is titled with the item's name and built row by row. Each optional field
		// adds a row only when it is present, so an item with no owner, year, description or lock
		// gives an empty list.
		MainMenu detailList = new MainMenu(dataSource.getName(), getView(), Resources.getString((short) 24));
		detailList.focusIndex = 0;
		if (dataSource.getOwner() != null)
		{
			detailList.addItem(new WrappedTextBox(Resources.getString((short) 358), dataSource.getOwner()));
		}
		
		if (dataSource instanceof RecordEntry)
		{
			// Only RecordEntry items carry a year, and a year of zero or below is left out.
			if (((RecordEntry) dataSource).getYear() > 0)
			{
				detailList.addItem(new WrappedTextBox(Resources.getString((short) 359), String.valueOf(((RecordEntry) dataSource).getYear())));
			}
		}
		
		if (dataSource.getDescription() != null)
		{
			detailList.addText(dataSource.getDescription());
		}
		// Locked items get one extra fixed notice line at the end.
		if (dataSource.isLocked())
		{
			detailList.addText(Resources.getString((short) 361));
		}
		AppController.getCanvas().show(detailList);
	}
	
	public final Short getDefaultCode()
	{
		return Icons.INFO;
	}
}
