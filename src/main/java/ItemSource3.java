/**
 * Item source that also supplies its items, a selected item and sub-items.
 */
public interface ItemSource3 extends ItemSource2 {
    Option[] getItems();

    Option getSelected();

    Option[] getSubItems();
}
