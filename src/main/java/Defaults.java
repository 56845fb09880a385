/** The built-in list layouts: a grid of icons and a list of rows. */
public final class Defaults {
	/**
	 * One shared instance each, so every call returns the same object for a layout.
	 */
	private static final Integer GRID = new Integer(0);
	private static final Integer LIST = new Integer(1);

	public static Integer getGridLayout() {
		return GRID;
	}

	public static Integer getListLayout() {
		return LIST;
	}
}
