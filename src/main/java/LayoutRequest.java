/**
 * Request for the layout of a list: the list's controller, the layout (Defaults) and the view
 * mode.
 */
public abstract class LayoutRequest {
	protected final ListContext controller;
	protected final Integer layout;
	protected final boolean immediate;
	/**
	 * The only field that can change after construction.
	 */
	public int mode;

	public LayoutRequest(ListContext controller, Integer layout, boolean immediate) {
		this.controller = controller;
		this.layout = layout;
		this.immediate = immediate;
	}
}
