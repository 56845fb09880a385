/**
 * The option that opens a record a detail entry links to: a member's screen, a sent track's play
 * command or a catalogue item's screen; null for other records.
 */
public final class ItemBuilder {
    public static Option createItem(Record target) {
        // The checks run in this order, so the first matching type wins. A null target matches
        // none and gives null.
        if (target instanceof MemberEntry) {
            return new MemberScreen((MemberEntry) target);
        }
        if (target instanceof RecordEntry) {
            // a track sent to the member plays on its own
            return new SingleItemView((RecordEntry) target);
        }
        if (target instanceof CatalogItem) {
            MenuScreen node = new MenuScreen();
            node.setSource(target);
            // The option is whatever the catalogue screen returns when selected.
            return node.getSelected();
        }
        return null;
    }
}
