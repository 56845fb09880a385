/*
 * Base of the queued tasks: a subclass supplies doRun, and execute wraps it with a free-space
 * check, an optional registration run, handling of retry, subscription and corrupt-data
 * exceptions, listener events, chaining to nextTask and a log entry. Ordering goes by getPriority,
 * which lowers the depth of a task tied to a screen not shown, with sequence breaking ties. One
 * result code and one set of result rows back getCode, getIconId, setStatus, setCommandId and the
 * log.
 */
import java.io.IOException;
import java.util.Timer;

public abstract class PriorityTask implements CodeConstants {
    public TaskResultListener listener;
    public String name = "task";
    public int retryCount;
    public Option source;
    public Action action;
    public int depth;
    /**
     * Breaks priority ties in comparePriority: the smaller sequence goes first.
     */
    long sequence;
    /**
     * While a different screen is shown, this task's priority is its depth less 5.
     */
    public Screen scope;
    /**
     * Scheduled 1000 ms after this task completes, then cleared.
     */
    public PriorityTask nextTask;
    public Object[][] resultRows;
    final Object lock = new Object();
    /**
     * 0 at start, 4 once execute completes, 3 after finish; finish reports whether it was 1.
     */
    public int state = 0;
    long timeout = 0;
    /**
     * The record being loaded when a failure happened, used by the corrupt-data cleanup in
     * execute.
     */
    public Record currentPacket = null;
    private Short code = null;
    public short priority = 0;
    public short sortKey;
    /** Tasks queued together; when a failure's policy cancels the batch, all of them are finished. */
    public PriorityTask[] batch;
    /** Shows the screens held back until the registration retry point, all on its one thread. */
    static final Timer retryTimer = new Timer();

    public boolean allowsExecution() {
        return true;
    }

    /**
     * Throws what the space check, the registration or doRun throws, except the retry and
     * subscription exceptions: those are handled here, and the task still ends with state 4 and
     * event 3. The finally block logs the run whenever a result code is set.
     */
    public void execute() throws Exception {
        try {
            AppController.ensureReady();
            String path;
            if (Settings.isEnabled((short) 76) && allowsExecution() && (path = Settings.getStoragePath()) != null && !path.equals("")) {
                // 4 MB have to stay free, less what the running transfers already take
                int reserve = 4194304;
                long available = ResourceStore.getAvailableSize(path);
                QueuePlayer session = AppController.getMediaPlayer((Screen) null);
                int inUse = 0;
                if (!((RecordList) session).isComplete()) {
                    if (session.nextItem != null && session.nextItem.getTarget() != null && session.nextItem.getTarget().getState() >= 100) {
                        inUse = (int) (0L + session.nextItem.getTarget().size);
                    }
                    if (session.prefetchTask != null && session.prefetchTask.getTarget() != null && session.prefetchTask.getTarget().getState() >= 100) {
                        inUse = (int) (inUse + session.prefetchTask.getTarget().size);
                    }
                }
                // Example: a 1,000,000-byte next item and a 500,000-byte prefetch, both at state
                // 100 or more, give needed 2,694,304; with 2,000,000 bytes available the check
                // throws.
                int needed = reserve - inUse;
                if (available < needed) {
                    throw new xfsf(needed, available);
                }
            }
            try {
                // The registration runs on this thread before doRun, and doRun is not reached when
                // it throws.
                if (canRun() && AppController.registrationAccount != null && AppController.registrationServer != null) {
                    RegistrationTask registration = new RegistrationTask(AppController.registrationAccount, AppController.registrationServer);
                    try {
                        registration.doRun();
                    } catch (Exception e) {
                        // Its code, rows (placed before this task's rows) and packet become this
                        // task's, so the log entry and the corrupt-data cleanup below see them.
                        setCode(registration.getDefaultCode());
                        addResults(registration.getTable());
                        this.currentPacket = registration.currentPacket;
                        throw e;
                    }
                }
                notifyListener(this, (byte) 1);
                doRun();
            } catch (RetryLaterException e) {
                retryLater();
            } catch (SubscriptionRequiredException e) {
                Screen sc;
                // Without a parent action a MenuItem on the current screen is made to carry this
                // task, so the prompt always has something to act on; a carrier of an earlier
                // prompt, whose task was taken when it ran, is replaced by a new one.
                Action task = this.action;
                if (task != null && !(task instanceof MenuItem)) {
                    sc = task.host;
                    // A cached action drops its root so its next execute builds a fresh one
                    // through createRoot.
                    if (task.isLocal() && (task instanceof CachedTask)) {
                        ((CachedTask) task).setRoot(null);
                    }
                    if (sc == null) {
                        AppController.getCanvas();
                        sc = AppCanvas.currentScreen;
                    }
                } else {
                    AppController.getCanvas();
                    sc = AppCanvas.currentScreen;
                    task = new MenuItem(sc);
                    task.setCommand(this);
                }
                // No second prompt goes on top of a SettingsDialog already shown.
                if (task != null && sc != null && !(sc instanceof SettingsDialog)) {
                    SettingsDialog prompt = new SettingsDialog(sc, task);
                    prompt.setAction(Settings.defaultAction);
                    long delay = 0;
                    // The delay runs to RegistrationTask.retryDelay, an absolute time in
                    // milliseconds, plus 1 ms: a retryDelay 2,500 ms ahead waits 2,501 ms, while a
                    // time already past or a value of 0 or below shows the prompt at once.
                    if (RegistrationTask.retryDelay > 0) {
                        delay = RegistrationTask.retryDelay - System.currentTimeMillis();
                        if (delay < 0) {
                            delay = 0;
                        }
                        if (delay > 0) {
                            delay++;
                        }
                    }
                    if (delay == 0) {
                        AppController.getCanvas();
                        AppCanvas.show(prompt);
                    } else {
                        retryTimer.schedule(new DisplayRefreshTask(prompt), delay);
                    }
                }
            } catch (CorruptDataException e) {
                // Cleanup errors are swallowed so the CorruptDataException itself propagates.
                try {
                    Record packet = this.currentPacket;
                    if (packet != null) {
                        // The record that was loading loses its stored data; a file-kind record
                        // also loses its whole directory.
                        dispatchPacket(this.currentPacket);
                        FileStore entry;
                        if (packet.getKind() == Record.KIND_FILE && (entry = Lookup.find(packet)) != null) {
                            ResourceStore.deleteRecursive(new StringBuffer().append(entry.getRoot()).append(entry.dirName).toString());
                        }
                    } else {
                        // With no record in flight, a general StorageCleanup runs instead.
                        new StorageCleanup().clean();
                    }
                } catch (Exception ignored) {
                }
                throw e;
            }
            this.state = 4;
            notifyListener(this, (byte) 3);
            PriorityTask next = this.nextTask;
            if (next != null) {
                // Cleared first so a later execute does not queue it again.
                this.nextTask = null;
                AppController.getTaskScheduler().schedule(next, 1000L);
            }
        } finally {
            if (AppController.mainLog != null && getDefaultCode() != null) {
                AppController.mainLog.logEntry(new DateItem(this));
            }
        }
    }

    /**
     * Deletes an active record's stored data: RMS-kind records through
     * SettingsStore.deleteExtraStores with their file name and 0, others by recursively deleting
     * root, dirName and file name joined. Null or inactive records are left alone, every exception
     * is swallowed, and the result is false on every path.
     */
    public static boolean dispatchPacket(Record packet) {
        try {
            if (packet != null && packet.active) {
                byte type = packet.getKind();
                String packetName = packet.getFileName();
                // The path is built before the kind is checked, so a failing lookup ends the call
                // in the outer catch for RMS records too.
                String typeName = new StringBuffer().append(Lookup.find(packet).getRoot()).append(Lookup.find(packet).dirName).append(packetName).toString();
                try {
                    if (type == Record.KIND_RMS) {
                        SettingsStore.deleteExtraStores(packetName, 0);
                    } else {
                        ResourceStore.deleteRecursive(typeName);
                    }
                } catch (Exception e) {
                }
            }
        } catch (Throwable th) {
        }
        return false;
    }

    public Short getDefaultCode() {
        return this.code;
    }

    public void setCode(Short count) {
        this.code = count;
    }

    public Object[][] getTable() {
        return this.resultRows;
    }

    /** The result code under the other names callers use. */
    public Short getCode() {
        return getDefaultCode();
    }

    public Short getIconId() {
        return getDefaultCode();
    }

    public final void setStatus(Short status) {
        setCode(status);
    }

    public final void setCommandId(Short id) {
        setCode(id);
    }

    public final int getDepth() {
        return this.depth;
    }

    /** How many times the worker has rescheduled this task after a failure. */
    public final int getAttempts() {
        return this.retryCount;
    }

    public final String getLevel() {
        return priorityName();
    }

    /** Loads a record through writePacket, so a CorruptDataException cleans it up. */
    public final void fetch(Record record) throws IOException {
        writePacket(record);
    }

    /**
     * Finishes every task of a batch, so the worker drops those still queued.
     */
    public static void cancelBatch(PriorityTask[] batch) {
        if (batch != null) {
            for (int i = 0; i < batch.length; i++) {
                if (batch[i] != null) {
                    batch[i].finish();
                }
            }
        }
    }

    /** Rows of first, then rows of second; either may be null. */
    static Object[][] concatArrays(Object[][] first, Object[][] second) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        // Example: 2 rows then 3 rows give a 5-row array starting with first's rows; the row
        // arrays themselves are shared, not copied.
        Object[][] all = new Object[first.length + second.length][];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    public boolean canRun() {
        return true;
    }

    public final short getMaxValue() {
        return this.priority;
    }

    public final short getMinValue() {
        return this.sortKey;
    }

    /**
     * Event 1 comes before doRun, 2 from finish and 3 after a completed execute; after 2 or 3 the
     * listener is cleared, so it hears at most one of them.
     */
    private void notifyListener(PriorityTask task, byte handled) {
        if (this.listener != null) {
            this.listener.onResult(task, handled);
            if (handled == 3 || handled == 2) {
                this.listener = null;
            }
        }
    }

    public abstract void doRun() throws Exception;

    /**
     * The lock makes reading and setting state one step, so of two concurrent finish calls only
     * one can see state 1 and return true.
     */
    public boolean finish() {
        boolean was;
        synchronized (this.lock) {
            was = this.state == 1;
            this.state = 3;
            notifyListener(this, (byte) 2);
        }
        return was;
    }

    /**
     * Tasks tied to a screen other than the one shown lose 5 levels, never below 0; depth 11
     * becomes 6.
     */
    public int getPriority() {
        int priority = this.depth;
        AppController.getCanvas();
        Screen homeScreen = AppCanvas.currentScreen;
        if (this.scope != null && this.scope != homeScreen) {
            priority = Math.max(0, this.depth - 5);
        }
        return priority;
    }

    /**
     * Higher priority sorts first: -1 when this task's priority is greater. Ties go by sequence,
     * smaller first; two depth-11 tasks with sequences 4 and 7 give -1 for the one with 4.
     */
    public final int comparePriority(PriorityTask other) {
        int mine = getPriority();
        int theirs = other.getPriority();
        if (mine < theirs) {
            return 1;
        }
        if (mine > theirs) {
            return -1;
        }
        if (this.sequence > other.sequence) {
            return 1;
        }
        if (this.sequence < other.sequence) {
            return -1;
        }
        return 0;
    }

    /**
     * 0 is MIN, 1 to 5 NORMAL and above 5 MAX; a depth-11 task off its screen drops to 6 and is
     * still MAX.
     */
    public final String priorityName() {
        int priority = getPriority();
        return priority == 0 ? "MIN" : priority > 5 ? "MAX" : "NORMAL";
    }

    public Option getSource() {
        return this.source;
    }

    /**
     * New rows go before those already held; null leaves them unchanged.
     */
    public final void addResults(Object[][] results) {
        this.resultRows = concatArrays(results, this.resultRows);
    }

    /**
     * currentPacket names the record only while activate runs; if activate throws it stays set,
     * which lets execute's corrupt-data handler find the record.
     */
    public final void writePacket(Record uiEntry) throws IOException {
        this.currentPacket = uiEntry;
        uiEntry.activate();
        this.currentPacket = null;
    }

    /**
     * True for priorities of 5 and below, so retryLater acts only for tasks above 5.
     */
    public boolean isHighPriority() {
        return getPriority() <= 5;
    }

    /**
     * Shows a DownloadPromptDialog over the action's host or the current screen, at once or at
     * RegistrationTask.retryDelay, with the same carrier and delay rules as the subscription case
     * in execute.
     */
    public void retryLater() {
        if (!isHighPriority()) {
            Screen sc = null;
            Action task = this.action;
            if (task != null) {
                sc = task.host;
                if (task.isLocal() && (task instanceof CachedTask)) {
                    ((CachedTask) task).setRoot(null);
                }
                if (sc == null) {
                    AppController.getCanvas();
                    sc = AppCanvas.currentScreen;
                }
            } else {
                AppController.getCanvas();
                sc = AppCanvas.currentScreen;
                task = new MenuItem(sc);
                task.setCommand(this);
            }
            // No prompt is stacked on a download prompt, a prompt or the closing screen.
            if (task != null && sc != null && !(sc instanceof DownloadPromptDialog) && !(sc instanceof PromptScreen) && !(sc instanceof ClosingScreen)) {
                DownloadPromptDialog retryPrompt = new DownloadPromptDialog(sc, 2, task);
                retryPrompt.setAction(Settings.defaultAction);
                long delay = 0;
                if (RegistrationTask.retryDelay > 0) {
                    delay = RegistrationTask.retryDelay - System.currentTimeMillis();
                    if (delay < 0) {
                        delay = 0;
                    }
                    if (delay > 0) {
                        delay++;
                    }
                }
                if (delay != 0) {
                    retryTimer.schedule(new DisplayRefreshTask(retryPrompt), delay);
                    return;
                } else {
                    AppController.getCanvas();
                    AppCanvas.show(retryPrompt);
                    return;
                }
            }
        }
    }
}
