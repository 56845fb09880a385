/**
 * Task that loads what a list view shows (TrackListModel): its load() runs on the worker; the icon
 * key is the result code it reports.
 */
public abstract class ViewRequest extends PriorityTask {
	/** Sort options of the view, reported with the result. */
	public Object[][] sortOptions;

	public final Short getIconKey() {
		// The icon key is the task's default code, and setIconKey sets that code.
		return getDefaultCode();
	}

	public final void setIconKey(Short key) {
		setCode(key);
	}

	public Object[][] getTable() {
		// The task's own table comes first, then the sort options.
		return concatArrays(super.getTable(), sortOptions);
	}

	public abstract void load() throws Exception;

	public void doRun() throws Exception {
		load();
	}
}
