/**
 * Entry of a catalogue item in one of the user's own lists that takes it out of that list; the
 * server hears of it through its request code and parameters.
 */
public final class RemoveCatalogItemAction extends RemoveFromListAction {
    /** The request parameters: the item and the list it is in. */
    public Object[][] params;

    public RemoveCatalogItemAction(String label, ItemList2 owner, CatalogItem item, int priority) {
        super(label, owner, item, priority);
    }

    public final void setServiceRequest(Short code) {
        setCommandId(code);
    }

    public final Object[][] getTable() {
        return this.params;
    }
}
