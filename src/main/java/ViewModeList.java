/**
 * Layout request using the grid layout for view 0, the list layout for 1, and null for anything
 * else.
 */
public final class ViewModeList extends LayoutRequest
{
	public ViewModeList(ListContext controller, int view)
	{
		super(controller, view == 0
				? Defaults.getGridLayout()
				: (view == 1
						? Defaults.getListLayout()
						: null), false);
		mode = 0;
	}
}
