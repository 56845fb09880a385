/**
 * Main entry of a catalogue item inside a context list: reports the item with the path that led to
 * it, then shows the result notice.
 */
public final class PathEntry extends Action {
    private final ResultScreen screen;

    public PathEntry(CatalogItem item, Record[] path, ResultScreen screen, Short code, Object[][] params) {
        // The action is labelled with the item's name.
        super(item.getName(), null, 8, 0);
        this.screen = screen;
        setCommandId(code);
        // The parameters are kept as the action's resources.
        this.resources = params;
    }

    public final boolean isLocal() {
        return true;
    }

    public final void execute() {
        // With no result screen, executing does nothing.
        if (this.screen != null) {
            AppController.getCanvas();
            AppCanvas.show(this.screen);
        }
    }
}
