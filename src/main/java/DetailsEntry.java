/** Info entry of a catalogue item: a text screen with the item's name and description. */
public final class DetailsEntry extends Action {
    private final MenuScreen provider;

    public DetailsEntry(MenuScreen provider) {
        super(Settings.getText((short) 357), null, 8, 2);
        this.provider = provider;
    }

    public final void execute() {
        // The provider's source must be a CatalogItem, or the cast throws.
        CatalogItem item = (CatalogItem) this.provider.source;
        ScrollableList details = new ScrollableList(item.getName());
        // Without a description the screen holds only the name, as its title.
        if (item.getDescription() != null) {
            details.addText(item.getDescription());
        }
        details.addCommand(getView());
        AppController.getCanvas();
        AppCanvas.show(details);
    }
}
