public final class AddToListTask extends PriorityTask {
    private RecordList owner;

    private Record [] items;

    public ErrorReport result;

    private boolean force;

    /**
     * The array is kept as given, not copied.
     */
    public AddToListTask(RecordList owner, Record[] items, boolean force) {
        this.owner = owner;
        this.items = items;
        this.force = force;

        depth = 10;
    }

    public AddToListTask(RecordList owner, Record item, boolean force) {
        this(owner, new Record[]{item}, force);
    }

    /**
     * The items join the owner's list under its lock; items in use are left out unless force is
     * set. The change event and flush run after the lock is released.
     */
    public final void doRun() throws Exception {
        // fetch runs before the lock is taken, so loading does not hold up other users of the
        // list.
        fetch(owner);

        synchronized (owner.lock) {
            for (int i = 0; i < items.length; i++) {
                Record item = items[i];
                // Null items are skipped. With force set, items in use are added as well.
                if (item != null && (this.force || !owner.isInUse(item.fileId))) {
                    owner.addItem(item, false);
                }
            }

            // Event 1 fires while the lock is still held, before any other task can change the
            // list.
            owner.onEvent(owner, (byte) 1, null);
            owner.pack();
        }

        // Store the list back to the cache only when it is marked cached.
        if (Record.cacheManager != null && owner.isAllocated()) {
            Record.cacheManager.flushRecord(owner, false);
        }
        owner.onEvent(owner, (byte) 6, null);
        owner.flush();

        if (result != null) {
            AppController.getCanvas();
            // A result report, when set, is shown only after the list has been flushed.
            AppCanvas.show(result);
        }
    }
}
