import javax.microedition.lcdui.Graphics;

public final class ItemWrapper extends Widget
{
	private RatingBase item;
	
	public ItemWrapper(ItemSource2 d)
	{
		// The item is created once from d.
		item = CellListScreen.createItemPainter(d);
	}
	
	public final void paint(Graphics g, int start, int y, int itemIndex, int printWidth)
	{
		// Always painted unfocused, narrowed by half of metric 6.
		item.paint(g, start, y, false, printWidth - Resources.getMetric(6) / 2);
	}
	
	public final int getHeight()
	{
		return item.getItemCount();
	}
	
	public final boolean isKeyHandled(int key)
	{
		// Returns whether the wrapped item consumed the key.
		return item.isValueAccepted(key);
	}
	
	public final boolean isSelectable()
	{
		return true;
	}
	
	public final boolean isInteractive()
	{
		return true;
	}
}
