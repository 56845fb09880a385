/**
 * Offer entry of a catalogue item: runs the offer (OfferAction) with the item's primary and
 * fallback codes.
 */
public final class LinkAction extends Action {
    public Short primaryKey;
    public Short secondaryKey;
    /** The request parameters: the item and the list it is in. */
    public Object[][] params;

    public LinkAction(ItemList2 owner, CatalogItem item) {
        super(Settings.getText((short) 0x01A0), null, 8, 7);
    }

    public final void execute() {
        OfferAction offer = new OfferAction();
        offer.primaryCode = this.primaryKey;
        offer.fallbackCode = this.secondaryKey;
        AppController.stateListener.onItemSelected(offer, this.host);
    }

    public final Object[][] getTable() {
        return this.params;
    }
}
