/** Main entry of a catalogue item: opens the item's own screen (its picture, info and tracks). */
public final class ItemEntry extends ChildMenuItem {
    /** Result code reported when the entry is chosen. */
    public int commandId;

    public ItemEntry(String name, String description, int flags, MenuScreen provider) {
        super(name, 8, flags, new ImageWindow(provider));
        this.longLabel = description;
    }

    public final Short getDefaultCode() {
        // The int is cut to 16 bits, and a new Short is made on every call.
        return new Short((short) this.commandId);
    }
}
