/**
 * Entry that puts a track, or all tracks of a catalogue item, into the user's queue and syncs the
 * queue with the server.
 */
public final class AddToQueueEntry extends Action {
    private final Record source;

    public AddToQueueEntry(Record source, int priority) {
        super(Settings.getText((short) 507), null, 8, priority);
        this.source = source;
    }

    public final void execute() throws Exception {
        BaseQueue queue = AppController.purchaseModel.queue;
        if (this.source instanceof RecordEntry) {
            queue.applyItem(new CachedPlayer((RecordEntry) this.source, queue), true);
        } else {
            // the tracks the list was read with (a load may not run on this thread)
            Record[] tracks = ((RecordList) this.source).getItemArray();
            for (int i = 0; tracks != null && i < tracks.length; i++) {
                // Every item of the list must be a RecordEntry.
                queue.applyItem(new CachedPlayer((RecordEntry) tracks[i], queue), true);
            }
        }
        // A single sync covers the whole queue once all tracks are added.
        AppController.getTaskScheduler().schedule(new SyncTask(new Record[] {queue}, 10));
    }
}
