/** Task that loads a list record and what hangs below it; subclasses say how in loadChildren(). */
public abstract class LoaderTask extends PriorityTask {
    protected Record target;

    public LoaderTask(RecordList target) {
        this.target = target;
        // Every loader task carries this same name.
        this.name = "loader";
    }

    public abstract void loadChildren() throws Exception;

    public void doRun() throws Exception {
        loadChildren();
    }
}
