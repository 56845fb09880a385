/**
 * The back command of a cached screen: goes to the option that led there and lets the screen go,
 * so it is built afresh next time.
 */
public final class ReleasingBackItem extends ChildMenuItem {
    private CachedTask task;

    public ReleasingBackItem(Option target, CachedTask task) {
        super(Settings.getText((short) 24), 2, 0, target);
        this.task = task;
    }

    public void execute() {
        // Released before super.execute goes back, so the next visit builds the screen again.
        this.task.updateMembers(false);
        this.task.setRoot(null);
        super.execute();
    }
}
