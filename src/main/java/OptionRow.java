/**
 * Item source that also supplies its items, a selected item and sub-items.
 */
public interface OptionRow extends ListRow {
    Option[] getItems();

    Option getSelected();

    Option[] getSubItems();
}
