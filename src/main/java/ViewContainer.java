/**
 * The views of a ListController's screen, put into its root: a header, rows and entries opening
 * further screens.
 */
public final class ViewContainer {
	private final ItemContainer root;
	/** Row to focus once the views are in; -1 for none. */
	public int focusIndex = -1;

	public ViewContainer(ItemContainer root) {
		this.root = root;
	}

	public final void setHeader(HeaderSource header, boolean above) {
		root.setHeader(header);
	}

	public final void addView(ListRow row) {
		// ListRows become children of the root and Actions its items, in the order added.
		root.addChild(row);
	}

	public final void addView(Action entry) {
		root.addItem(entry);
	}
}
