/**
 * The option that opens a record a detail entry links to: a member's screen or a catalogue item's
 * screen; null for other records.
 */
public final class ItemBuilder {
    public static Option createItem(Record target) {
        if (target instanceof PlaybackState) {
            return new MenuScreen2((PlaybackState) target);
        }
        if (target instanceof CatalogItem) {
            MenuScreen node = new MenuScreen();
            node.setSource(target);
            return node.getSelected();
        }
        return null;
    }
}
