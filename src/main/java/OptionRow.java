/**
 * List row that also supplies its options: its items, a selected option and sub-items.
 */
public interface OptionRow extends ListRow {
    /**
     * The option entries the row offers.
     */
    Option[] getItems();

    /**
     * The option run when the row is chosen.
     */
    Option getSelected();

    /**
     * Entries shown beneath the row's own items.
     */
    Option[] getSubItems();
}
