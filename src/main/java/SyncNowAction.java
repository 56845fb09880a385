public final class SyncNowAction extends Action {

    public SyncNowAction() {
        super(Settings.getString((short) 409), 1, 10);
    }

    /** Runs inline, so that AppController finds the task it sets and schedules it. */
    public final boolean isLocal() {
        return true;
    }

    public final void execute() {
        SyncTask syncedServices = AppController.getSyncTasks();
        StoredRecord2 downloadManager = AppController.purchaseModel;

        ResourceLoader downloader = new ResourceLoader(downloadManager.state.source);

        // Runs the synced services and a loader for the current source under one command at depth
        // 10.
        PriorityTask task = new CompositeTask(this,
                new PriorityTask[] {syncedServices, downloader});
        task.depth = 10;

        setCommand(task);
    }
}
