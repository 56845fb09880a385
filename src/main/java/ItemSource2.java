/**
 * A row of a list screen: CellListScreen picks the painter from getPriority() (the row type code)
 * and reads the rest to fill it.
 */
public interface ItemSource2 {
	/** The row type code, e.g. 3 text, 10 highlighted text, 11 label row, 12 separator. */
	int getPriority();

	/** The icon number shown while the row is focused. */
	short getId();

	/** False draws the row in the disabled colour. */
	boolean isAvailable();

	/** True when the row can take the focus. */
	boolean isSelectable();

	String getText();
}
