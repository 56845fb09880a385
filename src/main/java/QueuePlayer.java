/*
 * Holds a list of CachedPlayer entries and presents them as one MIDP Player: the Player calls here
 * are passed to the entry at currentIndex, and the queue listens to its entries through
 * playerUpdate. Playing, preparing and downloading are tasks run on the AppController scheduler.
 * nextItem starts a fully cached entry, prefetchTask prepares the next playable one, and
 * fallbackTask downloads the next uncached one. playerUpdate drives the order: STARTED lines up
 * the next entry and download, END_OF_MEDIA moves on, and FETCH_STOPPED plays or prepares an entry
 * whose download just finished. awaitingFirst marks that nothing plays yet, so the first entry to
 * finish caching starts at once.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.TimeBase;

/**
 * BaseQueue supplies the list, its lock and the selection. Implementing Player lets callers drive
 * the queue like one player, and implementing PlayerListener lets the queue set itself as
 * mediaListener on every task it schedules.
 */
public final class QueuePlayer extends BaseQueue implements Player, PlayerListener {
    /**
     * Each event that reaches the end of playerUpdate is passed to every listener here, with the
     * entry's player as source rather than the queue.
     */
    private Vector listeners;
    /**
     * Receives failures that are caught here; it may be null, so each report checks it first.
     */
    private ErrorListener eventSink;
    /**
     * Task that starts a fully cached entry. prefetchItem(entry, wait) replaces it, and stopOthers
     * stops its player and releases it unless that player is the entry being switched to.
     */
    public StartPlayerTask nextItem;
    /**
     * Task that prepares, without starting, the next playable entry; prefetchItem(entry) schedules
     * it one second ahead.
     */
    public PrefetchPlayer prefetchTask;  
    /**
     * Download of an entry not yet fully cached; setFallback cancels the old task whenever this
     * field is replaced.
     */
    public FetchTask fallbackTask;
    /**
     * setIndex copies every new index into its selectedIndex.
     */
    public TrackListNode bufferState;
    
    /**
     * Number of passes allowed; -1 means no limit. itemAt only wraps past the end while loopIndex
     * is below this value.
     */
    private int loopCount;
    /**
     * setLoopCount resets it to 1, and at 1 itemAt gives nothing for negative positions unless
     * loopCount is -1.
     */
    private int loopIndex;       
    /**
     * When set, findPlayable starts over from position 0 once nothing cached or downloading lies
     * ahead; getLabel also picks its text from it.
     */
    public boolean wrapAround;
    /**
     * True while nothing plays or is scheduled to play. insertItem and a FETCH_STOPPED event then
     * play the first entry whose cache completes at once.
     */
    private boolean awaitingFirst = true;
        
    /**
     * While true, chooseNext returns null, so no new download is picked; STARTED, END_OF_MEDIA and
     * ERROR clear it.
     */
    boolean suppressAdvance = false;
    
    /**
     * Set when an END_OF_MEDIA event is ignored because the player's media time is already past
     * the offset the event carries, and its setting is on; STARTED clears it.
     */
    public boolean endReached = false;
    /**
     * restartCurrent sets it when it replays through prefetchItem, and a STARTED event clears it;
     * both only happen under the same setting.
     */
    public boolean restartRequested = false;
    
    public Screen sourceHolder;
    
    /**
     * Starts with an empty list, a single pass and wrapAround on, so findPlayable can still
     * restart from 0 even though itemAt does not wrap.
     */
    public QueuePlayer(ErrorListener sink, LogBuffer buffer) {
        setLoopCount(1);
        listeners = new Vector();
        eventSink = sink;
        setItems(new Vector());
        // The queue lives in memory only: nothing loads it from storage.
        setAllocated(true);
        bufferState = new TrackListNode(this, null);
        setShuffle(true);
        setFileId(new Guid("ffffffffffffffffffffffffffffffff"));
    }
    
    /**
     * Nothing to load: the queue starts empty and insertItem fills it.
     */
    public final void init() throws IOException {
    }

    /**
     * Every index change in this class goes through here, which keeps bufferState, currentIndex
     * and the base selection the same.
     */
    public final void setIndex(int position) {
        if (bufferState != null) bufferState.selectedIndex = position;
        currentIndex = position;
        super.selectIndex(position);
    }
    
    /**
     * Clamps position into 0..size(), so -3 inserts at the front and size()+5 appends. peekNext is
     * read before and after the insert. If nothing plays yet and the new entry is cached, it plays
     * at once. If it has just become the next playable entry, the entry prepared before is
     * released (unless it is the current one) and the new one is prefetched. A download is then
     * started if none exists. All failures here are swallowed.
     */
    public final void insertItem(RecordEntry item, ItemOptions options, int position) {
        if (position < 0) position = 0;
        if (position > size()) position = size();
        CachedPlayer entry = new CachedPlayer(item, options);
        CachedPlayer before = peekNext();
        super.insertItem(entry, position);
        // A wait of 0 makes the start task run without delay.
        if (awaitingFirst && entry.isCacheComplete()) {
            try {
                prefetchItem(entry, 0);
            } catch (Exception e) {
            }
            awaitingFirst = false;
        } else if (before != entry && peekNext() == entry) {
            if (before != null && before != currentItem()) {
                releaseItem(before);
            }
            try {
                prefetchItem(entry);
            } catch (Exception e) {
            }
        }
        // Only when no download task exists; startFallback(null) leaves it null.
        if (fallbackTask == null) {
            try {
                startFallback(chooseNext());
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * close cancels every task first. A non-empty queue is then removed from the registry if this
     * very object is registered, and an event is sent through onEvent before the base release.
     */
    public final void release() throws IOException {
        close();
        if (!isEmpty()) {
            try {
                if (isRegistered()) {
                    Lookup.registry.remove(getFullPath());
                }
                onEvent(this, (byte) 6, null);
            } catch (Exception e) {
            }
        }
        super.release();
    }
    
    /**
     * Picks the cleanup by the role of the removed entry. If it is the current entry, the next
     * playable one starts at once. If it is the prepared entry, preparation restarts on whatever
     * peekNext finds now. If it is the download target, a download for the entry chooseNext picks
     * next begins. Any other entry is just removed. Restart failures are reported as
     * RESTART_FAILED.
     */
    public final void removeItem(int position) {
        CachedPlayer pending = itemAt(position);
        CachedPlayer selected = currentItem();
        if (pending == selected) {
            // A next playable entry that is the current entry itself counts as none.
            CachedPlayer prepared = peekNext();
            if (selected == prepared) {
                prepared = peekNext();  
                if (selected == prepared) {
                    prepared = null;
                }
            }
            // The player is closed by a task run through the scheduler.
            postRelease(pending);
            super.removeAt(position);
            if (prepared != null) {
                try {
                    prefetchItem(prepared, 0);
                } catch (Exception e) {
                    if (eventSink != null) {
                        eventSink.onError(CodeConstants.RESTART_FAILED, "MAX", e);
                    }
                }
            } else {
                // With nothing left to play, the index returns to 0 and the next entry to finish
                // caching plays at once.
                setIndex(0);
                awaitingFirst = true;
            }
        } else if (prefetchTask != null && pending == prefetchTask.getTarget()) {
            prefetchTask.cancel();
            postRelease(pending);
            super.removeAt(position);
            try {
                prefetch();
            } catch (MediaException e) {
                if (eventSink != null) {
                    eventSink.onError(CodeConstants.RESTART_FAILED, "MAX", e);
                }
            }
        } else if (fallbackTask != null && pending == fallbackTask.getTarget()) {
            fallbackTask.cancel();
            postRelease(pending);
            super.removeAt(position);
            try {
                startFallback(chooseNext());
            } catch (MediaException e) {
                if (eventSink != null) {
                    eventSink.onError(CodeConstants.RESTART_FAILED, "MAX", e);
                }
            }
        } else {
            super.removeAt(position);
        }
        // Only entries whose download was not complete can raise the event.
        if (pending != null && !pending.isCacheComplete()) {
            // Only announce the removal when no stored record still refers to the same file
            int found = -1;
            // The cast requires the library's records to be RecordEntry objects; otherwise it
            // throws ClassCastException.
            RecordEntry[] stored = (RecordEntry[]) getStoredItems();
            if (stored != null) {
                for (int idx = 0; idx < stored.length; idx++) {
                    RecordEntry other = stored[idx];
                    if (other != null && other.fileId != null && other.fileId.isEqualTo(pending.fileId)) {
                        found = idx;
                        break;
                    }
                }
            }
            if (found == -1) {
                StoreEvent event = new StoreEvent(StoreEvent.REMOVED, pending);
                AppController.getTaskScheduler().schedule(event);
            }
        }
        // Once emptied, the queue cancels any remaining tasks and goes back to index 0.
        if (isEmpty()) {
            close();
        }
    }
    
    /**
     * Walks down from capacity() so that a removal never shifts a slot still to be checked. Free
     * slots read as null and are skipped, and every entry with the record's file id is removed. A
     * download is then started if none remains.
     */
    public final void removeItemsFor(RecordEntry entry) {
        for (int idx = capacity(); idx >= 0; --idx) {
            CachedPlayer item = (CachedPlayer) getItem(idx);
            if (item != null && item.fileId.isEqualTo(entry.fileId)) {
                removeItem(idx);
            }
        }
        if (fallbackTask == null) {
            try {
                startFallback(chooseNext());
            } catch (Exception e) {
            }
        }
    }

    /**
     * The same downward scan over every slot; each entry that shares the record's file id takes
     * its title from the record.
     */
    public final void updateMatching(RecordEntry entry) {
        for (int idx = capacity(); idx >= 0; --idx) {
            CachedPlayer item = (CachedPlayer) getItem(idx);
            if (item != null && item.fileId.isEqualTo(entry.fileId)) {
                item.setTitle(entry);
            }
        }
    }
    
    /**
     * Only the current entry is deallocated; the prepared and downloading entries keep their
     * players.
     */
    public final void deallocate() {
        releaseItem(currentItem());
    }
    
    private void releaseItem(CachedPlayer entry) {
        if (entry != null) {
            DeallocatePlayerTask wrapper = new DeallocatePlayerTask(entry);
            AppController.getTaskScheduler().execute(wrapper);
        }
    }
    
    /**
     * Prepares the first fully cached entry after currentIndex, one second from now.
     */
    public final void prefetch() throws MediaException {
        prefetchItem(peekNext());
    }
    
    /**
     * Both settings must be on, or the result is false and prefetchItem(entry) does nothing. With
     * no storage path set, the result is true. Otherwise the free space minus payload must exceed
     * 4 MiB (4 194 304 bytes): 10 MiB free and a 5 MiB payload leave 5 MiB, which passes. A failed
     * size query counts as 0 free.
     */
    public static boolean hasFreeStorage(long payload) {
        boolean sufficient = false;
        if (Settings.isFeatureOn((short) 18) && Settings.isFeatureOn((short) 76)) {
            String volume = Settings.getStoragePath();
            if (volume == null || volume.equals("")) return true;
            int threshold = 1024 * 1024 * 4;
            long free;
            try {
                free = ResourceStore.getAvailableSize(volume);
            } catch (IOException e) {
                free = 0;
            }
            if (free - payload > threshold) {
                sufficient = true;
            }
        }
        return sufficient;
    }
    
    /**
     * Does nothing if the entry is already the target of a prefetch or play task whose player has
     * reached PREFETCHED. Otherwise the old prefetch is cancelled and a PrefetchPlayer for the
     * entry is scheduled one second later.
     */
    public final void prefetchItem(CachedPlayer entry) throws MediaException {
        if (entry == null) return;
        // contentOffset is the size weighed against free storage.
        if (!hasFreeStorage(entry.contentOffset)) return;
        CachedPlayer existing = null;
        CachedPlayer upcoming = null;
        if (prefetchTask != null && prefetchTask.getTarget().getState() >= Player.PREFETCHED) {
            existing = prefetchTask.getTarget();
        }
        if (nextItem != null && nextItem.getTarget().getState() >= Player.PREFETCHED) {
            upcoming = nextItem.getTarget();
        }
        if (entry == existing || entry == upcoming) return;
        // The old prefetch target is released only when existing and upcoming differ. For example,
        // it is released when the old prefetch reached PREFETCHED but the play task's player did
        // not. When neither reached PREFETCHED, both are null and nothing is released.
        if (prefetchTask != null) {
            prefetchTask.cancel();
            if (existing != upcoming) releaseItem(prefetchTask.getTarget());
        }
        PrefetchPlayer worker = new PrefetchPlayer(entry);
        if (prefetchTask != null) {
            prefetchTask.cancel();
        }
        prefetchTask = worker;
        prefetchTask.mediaListener = this;
        AppController.getTaskScheduler().schedule(prefetchTask, 1000L);
    }
    
    /**
     * A null job only drops the current download. Any other job gets a fresh FetchTask at depth 4,
     * scheduled five seconds later, so each call for a different job starts that delay again.
     */
    private void startFallback(CachedPlayer job) throws MediaException {
        // A download of the same item that waits or runs (state 1) is kept, not put back 5 s.
        if (job != null && fallbackTask != null && fallbackTask.getTarget() == job && fallbackTask.state == 1) {
            return;
        }
        if (job != null) {
            if (fallbackTask != null) {
                fallbackTask.cancel();
                setFallback(null);
            }
            setFallback(new FetchTask(job));
            fallbackTask.depth = 4;
            fallbackTask.mediaListener = this;
            AppController.getTaskScheduler().schedule(fallbackTask, 5000L);
        } else {
            setFallback(null);
        }
    }
    
    /**
     * Realizes only the current entry, through a task run by the scheduler.
     */
    public final void realize() throws MediaException {
        CachedPlayer entry = currentItem();
        if (entry != null) {
            PlayerRealizer wrapper = new PlayerRealizer(entry);
            AppController.getTaskScheduler().execute(wrapper);
        }
    }
    
    /**
     * Goes through playItem, so the current entry is started by a task one second later.
     */
    public final void start() throws MediaException {
        playItem(currentItem());
    }
    
    /**
     * With no spare entry, every play and prefetch player is released after one second, and any
     * download that has a target is dropped.
     */
    public final void cancelPending() {
        stopOthers(null, 1000L);
    }
    
    /**
     * Cancels the play, prefetch and fetch tasks. Their players are deallocated after wait ms. The
     * play and prefetch targets survive only when they are spare; a null spare releases both. A
     * download of spare goes on, for prefetchItem to reuse.
     */
    private void stopOthers(CachedPlayer spare, long wait) {
        CachedPlayer buffered = null;
        if (nextItem != null) {
            nextItem.cancel();
            buffered = nextItem.getTarget();
            // The player is stopped now, but its deallocation is scheduled only after wait.
            if (buffered != null && buffered != spare) {
                try {
                    buffered.stop();
                } catch (MediaException e) {
                }
                DeallocatePlayerTask wrapper = new DeallocatePlayerTask(buffered);
                AppController.getTaskScheduler().schedule(wrapper, wait);
            }
        }
        if (prefetchTask != null) {
            prefetchTask.cancel();
            buffered = prefetchTask.getTarget();
            boolean purge;
            // Example: a null spare always purges. A set spare with no prefetch target leaves
            // nothing to release. Otherwise only a target other than spare is purged.
            if (spare == null) {
                purge = true;
            } else if (buffered == null) {
                purge = false;
            } else {
                purge = (buffered != spare);
            }
            if (purge) {
                DeallocatePlayerTask wrapper = new DeallocatePlayerTask(buffered);
                AppController.getTaskScheduler().schedule(wrapper, wait);
            }
        }
        if (fallbackTask != null && fallbackTask.getTarget() != spare) {
            setFallback(null);
        }
    }
    
    /**
     * Plays after one second; stopOthers first cancels whatever else was lined up.
     */
    public final void playItem(CachedPlayer entry) throws MediaException {
        prefetchItem(entry, 1000L);
    }
    
    /**
     * Holds the base lock for the whole pass and walks from the end, so removals don't shift
     * indices still to be visited. removeItem also deals with each removed entry's tasks.
     */
    public final void removeIncomplete() {
        synchronized (super.lock) {
            for (int idx = size() - 1; idx >= 0; --idx) {
                CachedPlayer item = (CachedPlayer) getItem(idx);
                if (!item.isCacheComplete()) {
                    removeItem(idx);
                }
            }
        }
    }
    
    /**
     * Makes entry the one to play after wait ms; stopOthers keeps only entry's own players and
     * download. A cached entry gets a new StartPlayerTask in nextItem and clears awaitingFirst. An
     * uncached entry must download first, so awaitingFirst is set and a FETCH_STOPPED event plays
     * it later. The current index then moves to entry.
     */
    public final void prefetchItem(CachedPlayer entry, long wait) throws MediaException {
        if (entry == null) return;
        boolean delayed = (wait > 0);
        ClosePlayerTask releaseTask = null;
        stopOthers(entry, wait);
        PriorityTask task;
        if (entry.isCacheComplete()) {
            StartPlayerTask playTask = new StartPlayerTask(entry);
            if (nextItem != null) {
                nextItem.cancel();
                // With a delay, the old play target is closed now by its own task. With wait 0,
                // its close is bundled with the new task below.
                if (delayed) {
                    postRelease(nextItem.getTarget());
                } else {
                    releaseTask = new ClosePlayerTask(nextItem.getTarget());
                }
            }
            nextItem = playTask;    
            task = nextItem;
            awaitingFirst = false;
        } else {
            // Matched by file id, not identity, so another entry for the same file reuses the
            // running download and only its depth is reset to 4.
            if (fallbackTask != null && fallbackTask.getTarget() != null && fallbackTask.getTarget().fileId.isEqualTo(entry.fileId)) {
                fallbackTask.depth = 4;
            } else {
                setFallback(new FetchTask(entry));
            }
            awaitingFirst = true;
            task = fallbackTask;
        }
        ((TaskBase) task).mediaListener = this;
        // Without a delay the previous player is released in the same task, before the new one
        if (releaseTask != null && !delayed) {
            CompositeTask combo = new CompositeTask(null, new PriorityTask[] { releaseTask, task });
            task = combo;
        }
        AppController.getTaskScheduler().schedule(task, wait);
        // The index is moved only when the entry is still in the list; the scan runs over all
        // capacity() slots, and a free one reads as null.
        int pointer = -1;
        int count = capacity();
        for (int idx = 0; idx < count; idx++) {
            if (entry == getItem(idx)) {
                pointer = idx;
                break;
            }
        }
        if (pointer != -1) setIndex(pointer);
    }
    
    /**
     * Listeners are called in the order they were added; null elements are skipped.
     */
    private void notifyListeners(Player source, String eventName, Object payload) {
        if (listeners != null) {
            for (int loop = 0; loop < listeners.size(); ++loop) {
                PlayerListener listener = (PlayerListener) listeners.elementAt(loop);
                if (listener != null) {
                    listener.playerUpdate(source, eventName, payload);
                }
            }
        }
    }
    
    /**
     * Stops only the current entry; the prepared entry and the download carry on.
     */
    public final void stop() throws MediaException {
        CachedPlayer current = currentItem();
        if (current != null) {
            current.stop();
        }
    }
    
    /**
     * Starts the entry only from PREFETCHED. restartCurrent locks on the same entry, so the state
     * check and the start don't interleave with a restart.
     */
    public final void resume() throws MediaException {
        CachedPlayer current = currentItem();
        if (current != null) {
            synchronized (current) {
                if (current.getState() == Player.PREFETCHED) {
                    current.start();
                }
            }
        }
    }

    /**
     * Uses ClosePlayerTask, where releaseItem uses DeallocatePlayerTask; both go through the
     * scheduler's execute.
     */
    private void postRelease(CachedPlayer entry) {
        ClosePlayerTask wrapper = new ClosePlayerTask(entry);
        AppController.getTaskScheduler().execute(wrapper);
    }
    
    /**
     * Like close, but it runs the close tasks directly with runNow instead of through the
     * scheduler. It leaves the download, the index and awaitingFirst as they are.
     */
    public final void closeAll() throws Exception {
        CachedPlayer current = null;
        if (nextItem != null) {
            nextItem.cancel();
            current = nextItem.getTarget();
            if (current != null) {
                new ClosePlayerTask(current).runNow();
            }
        }
        if (prefetchTask != null) {
            prefetchTask.cancel();
            current = prefetchTask.getTarget();
            current.cancelPending();
            if (current != null) {
                new ClosePlayerTask(current).runNow();
            }
        }
    }
    
    /**
     * Cancels the play, prefetch and download tasks and posts a close for each target. It then
     * returns to index 0, waiting for the first cached entry. The entries stay in the list.
     */
    public final void close() {
        CachedPlayer current = null;
        if (nextItem != null) {
            nextItem.cancel();
            current = nextItem.getTarget();
            if (current != null) {
                postRelease(current);
            }
        }
        if (prefetchTask != null) {
            prefetchTask.cancel();
            current = prefetchTask.getTarget();
            current.cancelPending();
            if (current != null) {
                postRelease(current);
            }
        }
        if (fallbackTask != null) {
            fallbackTask.cancel();
            current = fallbackTask.getTarget();
            current.cancelPending();
            if (current != null) {
                postRelease(current);
            }
        }
        setIndex(0);
        awaitingFirst = true;
    }
    
    /**
     * Only the current entry takes the time base; an empty queue ignores the call.
     */
    public final void setTimeBase(TimeBase timebase) throws MediaException {
        CachedPlayer current = currentItem();
        if (current != null) {
            current.setTimeBase(timebase);
        }
    }
    
    /**
     * Null when the queue is empty.
     */
    public final TimeBase getTimeBase() {
        TimeBase timebase = null;
        CachedPlayer current = currentItem();
        if (current != null) {
            timebase = current.getTimeBase();
        }
        return timebase;
    }
    
    /**
     * Returns -1 without seeking when there is no current entry or it is still UNREALIZED.
     */
    public final long setMediaTime(long position) throws MediaException {
        long media = -1;
        CachedPlayer current = currentItem();
        if (current != null && current.getState() > Player.UNREALIZED) {
            media = current.setMediaTime(position);
        }
        return media;
    }
    
    /**
     * 0 when the queue is empty.
     */
    public final long getMediaTime() {
        long position = 0;
        CachedPlayer current = currentItem();
        if (current != null) {
            position = current.getMediaTime();
        }
        return position;
    }
    
    /**
     * Reports the highest state of any entry, not the current one's. With one entry STARTED (400)
     * and the rest REALIZED (200), it returns STARTED. An empty list gives 0, the value of CLOSED.
     */
    public final int getState() {
        int combined = 0;
        RecordEntry[] buffered = getEntries();
        for (int loop = 0; loop < buffered.length; ++loop) {
            CachedPlayer item = (CachedPlayer) buffered[loop];
            if (item != null) {
                int state = item.getState();
                if (state > combined) {
                    combined = state;
                }
            }
        }
        return combined;
    }
    
    /**
     * 0 when there is no current entry or it is still UNREALIZED.
     */
    public final long getDuration() {
        long total = 0;
        CachedPlayer current = currentItem();
        if (current != null && current.getState() > Player.UNREALIZED) {
            total = current.getDuration();
        }
        return total;
    }

    /**
     * Null under the same conditions as getDuration.
     */
    public final String getContentType() {
        String mime = null;
        CachedPlayer current = currentItem();
        if (current != null && current.getState() > Player.UNREALIZED) {
            mime = current.contentType;
        }
        return mime;
    }
    
    /**
     * Example: setLoopCount(3) lets itemAt wrap past the end while loopIndex is below 3, and -1
     * always wraps. Either call resets loopIndex to 1.
     */
    public final void setLoopCount(int timesToPlay) {
        loopCount = timesToPlay;
        loopIndex = 1;
    }
    
    /**
     * Each listener is kept once.
     */
    public final void addPlayerListener(PlayerListener listener) {
        if (!listeners.contains(listener)) listeners.addElement(listener);
    }
    
    public final void removePlayerListener(PlayerListener listener) {
        listeners.removeElement(listener);
    }
    
    /**
     * Null when the queue is empty; getControl below behaves the same way.
     */
    public final Control[] getControls() {
        Control[] controls = null;
        CachedPlayer current = currentItem();
        if (current != null) {
            controls = current.getControls();
        }
        return controls;
    }
    
    public final Control getControl(String controlType) {
        Control control = null;
        CachedPlayer current = currentItem();
        if (current != null) {
            control = current.getControl(controlType);
        }
        return control;
    }
    
    /**
     * Events are compared with ==. That matches the PlayerListener constants and interned literals
     * such as "FETCH_STOPPED", but not equal strings built at run time. Some branches return early
     * and skip every later step, including notifying listeners.
     */
    public final void playerUpdate(Player player, String event, Object eventData) {
        // A started entry clears the end and advance flags. It then gets the default volume, and
        // the next playable entry and the next download are lined up.
        if (event == PlayerListener.STARTED) {
            endReached = false;
            if (Settings.isFeatureOn((short) 83)) restartRequested = false;
            // Only a value other than Thread.NORM_PRIORITY (5) changes the calling thread's
            // priority: 7 raises it, while the default 5 leaves it as it is.
            int priority = Settings.getInt((short) 63, 5);
            if (priority != Thread.NORM_PRIORITY) {
                Thread.currentThread().setPriority(priority);
            }
            suppressAdvance = false;
            // From here on, eventData is the current entry, and listeners receive it in place of
            // the original data.
            eventData = currentItem();
            ((CachedPlayer) eventData).setVolume(Settings.defaultVolume);
            CachedPlayer upcoming = peekNext();
            try {
                prefetchItem(upcoming);
            } catch (Exception e) {    
                if (eventSink != null) {
                    eventSink.onError(CodeConstants.PREFETCH_FAILED, "NORMAL", e);
                }
            }
            try {
                startFallback(chooseNext());
            } catch (Exception e) {    
                if (eventSink != null) {
                    eventSink.onError(CodeConstants.DOWNLOAD_NOT_STARTED, "NORMAL", e);
                }
            }
        } else if (event == END_OF_MEDIA) {
            suppressAdvance = false;
            // An end that carries a Long offset is ignored while the player's media time is
            // already past that offset.
            if (Settings.isFeatureOn((short) 43) && eventData instanceof Long) {
                long offset = ((Long) eventData).longValue();
                if (player.getMediaTime() > offset) {
                    if (Settings.isFeatureOn((short) 82)) {
                        endReached = true;
                    }
                    return;
                }
            }
            CachedPlayer deferred = null;
            if (Settings.isFeatureOn((short) 79)) {
                deferred = currentItem();
                if (deferred != null) {
                    // Position the player should have reached by now; if the end came too early, play on
                    // from there
                    long span = System.currentTimeMillis() - deferred.playStartMillis;
                    span *= 1000;  
                    span += deferred.mediaTime;
                    // Example: 60 000 ms since the start and a mediaTime of 30 000 000 give span
                    // 60 000 × 1000 + 30 000 000 = 90 000 000. Against a duration of 200 000 000,
                    // this is below 197 500 000. So the entry is stopped, set to 90 000 000 and
                    // started again instead of moving on. Closer to the end than 2 500 000, the
                    // queue advances.
                    if (span > 0 && span < deferred.getDuration() - 2500000) {
                        try {
                            final long mark = span;
                            final CachedPlayer entry = deferred;
                            // Copies the delegate's real state into the entry before stop and
                            // start act on it.
                            entry.updateState(entry.getDelegate().getState());
                            entry.stop();
                            entry.setMediaTime(mark);
                            entry.start();
                        } catch (Exception e) {
                        }
                        return;
                    }
                }
            }
            CachedPlayer complete = currentItem();
            CachedPlayer upcoming = peekNext();
            // The app exits when the current displayable is hidden while AppCanvas.shown is set
            // and nothing lies ahead. Nothing lies ahead when this is the last index, no entry is
            // playable, or the next playable one sits at or before currentIndex, having wrapped.
            boolean inBackground = (AppController.getDisplay() != null && AppController.getDisplay().getCurrent() != null && !AppController.getDisplay().getCurrent().isShown() && AppCanvas.shown);
            if (inBackground && (currentIndex + 1 == size() || upcoming == null || indexOf(upcoming) <= currentIndex)) {
                AppController.exitApp();
            }
            // The next playable entry starts at once. With none, the finished entry is wound up
            // and set back to PREFETCHED, and the queue waits for the first cached entry.
            if (upcoming != null) {
                try {
                    prefetchItem(upcoming, 0);
                } catch (Exception e) {    
                    if (eventSink != null) {
                        eventSink.onError(CodeConstants.PLAYBACK_ERROR, "NORMAL", e);
                    }
                }
            } else {
                complete.finishPlayback();
                complete.updateState(Player.PREFETCHED);
                awaitingFirst = true;
            }
        } else if (event == "FETCH_STOPPED") {
            CachedPlayer entry = (CachedPlayer) eventData;
            if (entry.isCacheComplete()) {
                if (awaitingFirst) {
                    try {
                        prefetchItem(entry, 0);
                    } catch (Exception e) {    
                        if (eventSink != null) {
                            eventSink.onError(CodeConstants.PLAYBACK_ERROR, "NORMAL", e);
                        }
                    }
                    awaitingFirst = false;
                } else {
                    CachedPlayer next = getFollowingItem();
                    if (entry == next) {
                        try {
                            prefetchItem(next);
                        } catch (Exception e) {
                            if (eventSink != null) {
                                eventSink.onError(CodeConstants.PREFETCH_FAILED, "NORMAL", e);
                            }
                        }
                    }
                }
            }
            try {
                startFallback(chooseNext());
            } catch (Exception e) {    
                if (eventSink != null) {
                    eventSink.onError(CodeConstants.DOWNLOAD_NOT_STARTED, "NORMAL", e);
                }
            }
        } else if (event == ERROR) {
            suppressAdvance = false;
            if (eventData != null) {
                if (eventSink != null) {
                    eventSink.onError(CodeConstants.PLAYBACK_ERROR, "NORMAL", new MediaException(eventData.toString()));
                }
            }
        } else if (event == STOPPED) {
            CachedPlayer entry = currentItem();
            if (entry != null && entry.getDelegate() == player) {
                entry.updateState(player.getState());
            }
        }
        // Depending on settings, an error or a lost device either closes the current entry or
        // restarts it. The close is checked first, so when both settings apply to an event only
        // the close happens.
        if ((event == ERROR && Settings.isFeatureOn((short) 96)) || (event == DEVICE_UNAVAILABLE && Settings.isFeatureOn((short) 104))) {
            final CachedPlayer faulted = currentItem();
            if (faulted != null) {
                postRelease(faulted);
            }
        } else if ((event == ERROR || event == DEVICE_UNAVAILABLE) && Settings.isFeatureOn((short) 81)) {
            restartCurrent();
        }
        // sgLogged caches whether setting 68 is positive, read on the first event that gets here.
        // After that, STARTED turns HttpFetcher throttling on, and STOPPED or END_OF_MEDIA turn it
        // off.
        if (Settings.sgLogged == null) {
            Integer value = Settings.getInteger((short) 68);
            if (value != null && value.intValue() > 0) {
                Settings.sgLogged = Boolean.TRUE;
            } else {
                Settings.sgLogged = Boolean.FALSE;
            }
        }
        if (Settings.sgLogged.booleanValue()) {
            if (event == PlayerListener.STARTED) {
                HttpFetcher.throttleEnabled = true;
            } else if (event == STOPPED || event == END_OF_MEDIA) {
                HttpFetcher.throttleEnabled = false;
            }
        }
        notifyListeners(player, event, eventData);
    }

    /**
     * The very next position, cached or not; past the end it is null unless looping lets itemAt
     * wrap.
     */
    public final CachedPlayer getFollowingItem() {
        return itemAt(currentIndex + 1);
    }
    
    /**
     * The first fully cached entry after currentIndex, using findPlayable's wrap rules.
     */
    private CachedPlayer peekNext() {
        return findPlayable(currentIndex + 1);
    }
    
    /**
     * Looks at up to size() positions from start and returns the first fully cached item.
     * Positions past the end come from itemAt, so they wrap only when the loop settings allow it.
     * When nothing is found and no track ahead is still to come, wrapAround retries once from 0;
     * the start != 0 check stops that retry from recursing forever.
     */
    private CachedPlayer findPlayable(int start) {
        CachedPlayer selected = null;
        int search = start;
        int maxSearch = size();
        boolean stop;
        boolean toCome = false;
        do {
            CachedPlayer member = itemAt(search++);
            // Computed after the increment, so exactly size() positions are read. Example: start 3
            // with size 5 checks positions 3..7, and 5..7 come back null unless looping lets
            // itemAt wrap.
            stop = (search >= start + maxSearch);
            if (member != null) {
                if (member.isCacheComplete()) {
                    selected = member;
                } else {
                    toCome = true;
                }
            }
        } while (selected == null && !stop);
        // Tracks still to come are waited for (they are downloading), not wrapped past.
        if (selected == null && wrapAround && start != 0 && !toCome) {
            selected = findPlayable(0);
        }
        return selected;
    }
    
    public final CachedPlayer currentItem() {
        CachedPlayer player = null;
        if (!isEmpty()) {
            player = (CachedPlayer) getItem(currentIndex);
        }
        return player;
    }
    
    /**
     * Picks the entry to download. It scans from currentIndex for the first entry that is not
     * fully cached, has a URL, and has no error recorded for it in ResourceStore.lastErrors. If
     * nothing qualifies while errors are recorded, the errors are cleared and the scan runs once
     * more. This also happens when suppressAdvance is set, which clears the errors and still
     * returns null.
     */
    private CachedPlayer chooseNext() {
        CachedPlayer completeClip = null;
        if (size() > 0 && !suppressAdvance) {
            CachedPlayer snapshot = null;
            int start = currentIndex;
            int scan = Settings.bufferCount;
            // Example: with size 10 and bufferCount 3, positions currentIndex..currentIndex+2 are
            // scanned; each entry skipped for an error widens the window by one, up to size().
            int maxEntries = Math.min(size(), scan);
            if (maxEntries < 0) maxEntries = size();
            boolean stop;
            int idx = start;
            do {
                int offset = idx;
                int count = capacity();
                if (isEmpty()) {
                    snapshot = null;
                } else {
                    // Wraps around the list regardless of the loop count
                    if (offset >= count) {
                        offset %= count;
                    } else if (offset < 0) {
                        offset = count + offset;
                    }
                    snapshot = (CachedPlayer) getItem(offset);
                }
                // A null slot ends the scan, including a free slot past the last entry when
                // capacity() exceeds size().
                if (snapshot == null) {
                    stop = true;
                } else {
                    idx++;
                    if (!snapshot.isCacheComplete() && snapshot.buildUrl() != null) {
                        if (ResourceStore.lastErrors.get(snapshot.buildUrl()) == null) {
                            completeClip = snapshot;
                        } else {
                            ++maxEntries;
                            if (maxEntries > size()) maxEntries = size();
                        }
                    }
                    stop = (idx >= start + maxEntries);
                }
            } while (completeClip == null && !stop);
        }
        if (completeClip == null && !ResourceStore.lastErrors.isEmpty()) {
            ResourceStore.lastErrors.clear();
            completeClip = chooseNext();
        }
        return completeClip;
    }
        
    /**
     * Positions inside 0..capacity()-1 map directly. Positions at or past capacity() wrap modulo
     * capacity(), but only while looping allows. Negative ones count back from capacity() only
     * when loopCount is -1 or loopIndex is above 1. Example: with capacity 10, offset 12 gives
     * slot 2 and offset -1 gives slot 9 when allowed, else null.
     */
    private CachedPlayer itemAt(int offset) {
        CachedPlayer fetched = null;
        int capacity = capacity();
        if (isEmpty()) {
            return null;
        }
        if (offset >= capacity) {
            if (loopCount == -1 || loopIndex < loopCount) {
                fetched = (CachedPlayer) getItem(offset % capacity);
            }
        } else if (offset < 0) {
            if (loopCount == -1 || loopIndex > 1) {
                fetched = (CachedPlayer) getItem(capacity + offset);
            }
        } else {
            fetched = (CachedPlayer) getItem(offset);
        }
        return fetched;
    }
    
    /**
     * Scans back from currentIndex − 1 over at most size() positions for the first fully cached
     * entry and plays it after one second. At currentIndex 0 on a single pass every position is
     * negative, so itemAt yields nothing and null is returned with nothing scheduled.
     */
    public final RecordEntry playPrevious() throws MediaException {
        CachedPlayer current = null;
        int start = currentIndex - 1;
        int idx = start;
        boolean stop;
        do {
            int offset = idx--;
            CachedPlayer member = itemAt(offset);
            stop = (idx <= start - size());
            if (member != null && member.isCacheComplete()) {
                current = member;
            }
        } while (current == null && !stop);
        playItem(current);
        return (RecordEntry) current;
    }
    
    /**
     * Plays the next cached entry after one second; when there is none, it returns null and
     * prefetchItem ignores the null.
     */
    public final RecordEntry playNext() throws MediaException {
        CachedPlayer next = peekNext();
        playItem(next);
        return (RecordEntry) next;
    }
    
    /**
     * The current entry's volume, or Settings.defaultVolume when the queue is empty.
     */
    public final int getStatusCode() {
        int level = Settings.defaultVolume;
        CachedPlayer current = currentItem();
        if (current != null) {
            level = current.getVolume();
        }
        return level;
    }
    
    /**
     * Sets the volume to the current level plus the given offset and returns what the player
     * accepted.
     */
    public final int getLevel(int position) {
        int level = 0;
        CachedPlayer current = currentItem();
        if (current != null) {
            level = current.setVolume(current.getVolume() + position);
        }
        return level;
    }
    
    /**
     * False when the queue is empty.
     */
    public final boolean isSilent() {
        boolean silent = false;
        CachedPlayer current = currentItem();
        if (current != null) {
            silent = (current.getVolume() == 0);
        }
        return silent;
    }
    
    /**
     * With the restart setting on, marks restartRequested and replays the current entry through
     * prefetchItem at once. Otherwise a started entry is stopped, rewound and started, a
     * prefetched one is only rewound, and any other state is left alone. Failures go to
     * reportError.
     */
    public final void restartCurrent() {
        CachedPlayer current = currentItem();
        if (current != null) {
            synchronized (current) {
                try {
                    if (Settings.isFeatureOn((short) 83)) {
                        restartRequested = true;
                        prefetchItem(current, 0);
                    } else if (current.getState() == Player.STARTED) {
                        current.stop();
                        current.setMediaTime(0);
                        current.start();
                    } else if (current.getState() == Player.PREFETCHED) {
                        current.setMediaTime(0);
                    }
                } catch (Exception e) {
                    reportError(e);
                }
            }
        }
    }
    
    /**
     * Clamps the target to 0..computeDuration() and returns false when it had to clamp. The seek
     * runs on a new thread, so this returns before the seek is done.
     */
    public final boolean seekRelative(long position) throws MediaException {
        boolean completed = true;
        CachedPlayer current = currentItem();
        if (current != null) {
            long point = current.getDelegate().getMediaTime();
            long limit = current.computeDuration();
            // position is scaled by 1 000 000. Example: at 5 000 000 with position −10, the target
            // is −5 000 000, which becomes 0 and makes the result false.
            long offset = point + position * 1000000L;
            if (offset < 0) {
                offset = 0;
                completed = false;
            } else if (offset > limit) {
                offset = limit;
                completed = false;
            }
            MediaSeekTask seeker = new MediaSeekTask(current, current, offset);
            ( new Thread(seeker)).start();
        }
        return completed;
    }
    
    /**
     * From getPositionSeconds, 0 when the queue is empty.
     */
    public final long getTrackPosition() {
        long tick = 0;
        CachedPlayer current = currentItem();
        if (current != null) {
            tick = current.getPositionSeconds();
        }
        return tick;
    }
    
    /**
     * From getDurationSeconds, 0 when the queue is empty; canPlay compares it with
     * getTrackPosition.
     */
    public final long getTrackOffset() {
        long offset = 0;
        CachedPlayer current = currentItem();
        if (current != null) {
            offset = current.getDurationSeconds();
        }
        return offset;
    }
    
    public final void reportError(Exception e) {
        if (eventSink != null) {
            eventSink.onError(CodeConstants.PLAYBACK_ERROR, "NORMAL", e);
        }
    }
        
    public final String getCurrentName() {
        String name = null;
        RecordEntry current = currentItem();
        if (current != null) {
            name = current.getDescription();
        }
        return name;
    }
    
    public final byte getLevelType() {
        return -1;
    }
    
    /**
     * Cancels the existing download before replacing it, so passing null just stops it.
     */
    private void setFallback(FetchTask task) {
        if (fallbackTask != null) fallbackTask.cancel();
        fallbackTask = task;
    }

    public final Short getErrorCode() {
        return CodeConstants.QUEUE_ERROR;
    }
    
    public final Object[][] getOptions() {
        return null;
    }
    
    /**
     * Requires a non-empty queue whose highest entry state is STARTED and whose volume is not 0.
     * While awaitingFirst is set, position and duration in seconds must also differ: 0 of 180
     * passes, 180 of 180 does not.
     */
    public final boolean canPlay() {
        return !isEmpty() && getState() == Player.STARTED && (getTrackOffset() != getTrackPosition() || !awaitingFirst) && !isSilent();
    }
    
    /**
     * Each entry whose storage name equals the key's name re-reads its cache entry from the music
     * store and is marked as loaded.
     */
    public final void refreshNames(CacheKey entry) {
        if (entry == null) return;
        for (int idx = size() - 1; idx >= 0; --idx) {
            CachedPlayer item = null;
            item = (CachedPlayer) getItem(idx);
            if (entry.name.equals(item.getStorageName()) && item != null) {
                String name = item.getStorageName();
                item.cacheEntry = ResourceStore.getMusicStore().findEntry(name);
                item.cacheLoaded = true;
            }
        }
    }
    
    /**
     * The text comes from settings, chosen by wrapAround.
     */
    public final String getLabel() {
        if (wrapAround) {
            return Settings.getString((short) 464);
        }
        return Settings.getString((short) 463);
    }
    
    public final String getVersion() {
        return "218";
    }

    /** Index of the current entry. */
    public int currentIndex;
    /** The player screen, once one asked for the player. */
    public Screen viewFactory;

    /** Number of slots the queue's vector has, free ones included: not size(). */
    public final int capacity() {
        synchronized (lock) {
            return items.capacity();
        }
    }

    public final int getPlaylistLength() {
        return size();
    }

    public final RecordEntry[] getEntries() {
        return getItems();
    }

    /** The tracks kept in the music store's library. */
    public final Record[] getStoredItems() {
        return AppController.purchaseModel.library.getItemArray();
    }

    /**
     * Matches by identity, scanning from the end, and returns -1 when the entry is absent.
     * playerUpdate uses it to tell whether the next playable entry lies behind the current index.
     */
    public final int indexOf(CachedPlayer entry) {
        for (int idx = size() - 1; idx >= 0; --idx) {
            if (getItem(idx) == entry) {
                return idx;
            }
        }
        return -1;
    }

    /** Whether the record registry holds this queue. */
    public final boolean isRegistered() {
        // An identity check, so another object registered under the same path does not count.
        return Lookup.registry.get(getFullPath()) == this;
    }

    /** On, playback goes on from the start when the end of the queue is reached. */
    public final void setShuffle(boolean on) {
        // Only sets wrapAround, which findPlayable and getLabel read.
        wrapAround = on;
    }

    /** The entry that is playing or about to. */
    public final CachedPlayer getHomeItem() {
        return currentItem();
    }

    /** True when there is nothing to play. */
    public final boolean isIdle() {
        return currentItem() == null;
    }

    /** Plays the entry after wait ms. */
    public final void scheduleItem(CachedPlayer entry, long wait) throws MediaException {
        prefetchItem(entry, wait);
    }

    /** The music store added or removed the entry of a file. */
    public final void onEntryChanged(CacheKey entry) {
        refreshNames(entry);
    }
}
