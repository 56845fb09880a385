/*
 * Keeps a file store of page entries in step with files on disk and with a queue of records,
 * pageStore, and routes new entries to a second cache location while connected. While caching is
 * enabled, entries added outside primary mode wait in a pending list, and findEntry and
 * resolvePath look there after the main list. cacheRecord and prefetchPage first reconcile an id
 * with disk, then either drop a stale record from the queue or move an up-to-date record to the
 * front and trim the queue to a limit. Adds and removals notify the media player.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStoreException;

public final class MusicFileStore extends FileStore {
  private BaseQueue pageStore;
  private Vector pendingPages;
  /**
   * Loaded from settings on the first up-to-date cacheRecord call, with default 100. The value -1
   * means not yet loaded, and it is shared by all instances.
   */
  private static int cacheLimit = -1;

  public MusicFileStore(String id, String url, String path, long expectedLength, long availableSpace, long minFreeSpace, BaseQueue pageStore, AppController controller, long minExpandIncrement, long minFreeReserve, long gracePeriod) {
    super(id, url, path, expectedLength, availableSpace, minFreeSpace, controller, minExpandIncrement, minFreeReserve, gracePeriod);

    this.pendingPages = new Vector();
    this.pageStore = pageStore;
  }

  /**
   * A file in the primary path, or in the cache path when caching is on and the primary has none,
   * but no entry is loaded through a ServiceRequest bound to this store, with progress hidden and
   * the stream closed at once. An IOException from that load is ignored. No file but an existing
   * entry discards the entry.
   */
  private synchronized void refreshEntry(final String id) throws IOException {
    boolean primaryExists = ResourceStore.fileExists(getPrimaryPath() + separator + id);
    boolean pendingExists = (!primaryExists && isCachingEnabled()) ? ResourceStore.fileExists(getCachePath() + separator + id) : false;
    CacheKey cacheKey = findEntry(id);

    if ((primaryExists || pendingExists) && cacheKey == null) {
      ServiceRequest serviceRequest = new ServiceRequest(id, null, this);
      serviceRequest.showProgress = false;

      try {
        ResourceStore.loadResource(serviceRequest).close();
      }
      catch (IOException e) {
      }
    }
    else if (!primaryExists && !pendingExists && cacheKey != null) {
      discardEntry(cacheKey);
    }
  }

  public final void cacheRecord(RecordEntry cachedRecord) throws IOException {
    if (cachedRecord.getDescription() == null) {
      return;
    }
    refreshEntry(cachedRecord.getDescription());
    CacheKey cacheKey = findEntry(cachedRecord.getDescription());

    boolean upToDate = false;
    if (cacheKey != null) {
      // An entry counts as up to date when its type, widened to long, equals its version.
      if ((long) cacheKey.type == cacheKey.version) {
        upToDate = true;
      }
    }

    if (!upToDate) {
      storeRecord(cachedRecord);
      return;
    }

    if (cacheLimit == -1) {
      cacheLimit = Settings.getInt((short) 27, 100);
    }

    if (cachedRecord != null) {
      // Removing and then inserting at index 0 moves the record to the front, so the trim below
      // drops the least recently cached items from the tail.
      this.pageStore.removeItem(cachedRecord, true);
      this.pageStore.insertItem(cachedRecord, 0);
      this.pageStore.lastUpdate = System.currentTimeMillis();

      // Example: with limit 100 and 102 items, the last two are removed one at a time, each under
      // the queue lock.
      while (this.pageStore.getCount() > cacheLimit) {
        synchronized (this.pageStore.lock) {
          this.pageStore.removeAt(this.pageStore.getCount() - 1);
        }
      }

      if (Settings.getFlag((short) 64)) {
        PriorityTask task = new RecursiveLoader(cachedRecord.getCachedView());
        task.depth = 0;
        AppController.getTaskScheduler().schedule(task);
      }
    }
  }

  /**
   * Unlike cacheRecord, only the stale case does anything here; the matching record is found in
   * the queue by its description.
   */
  public final void prefetchPage(String id) throws IOException {
    refreshEntry(id);

    CacheKey cacheKey = findEntry(id);

    boolean upToDate = false;
    if (cacheKey != null) {
      if ((long) cacheKey.type == cacheKey.version) {
        upToDate = true;
      }
    }

    if (!upToDate) {
      RecordEntry cachedRecord = findRecord(id);
      if (cachedRecord != null) {
        storeRecord(cachedRecord);
      }
    }
  }

  private boolean isCachingEnabled() {
    return (super.cacheLocation != null) && AppController.isConnected();
  }

  public final void flushCache() {
    if (isCachingEnabled()) {
      // With caching on, the primary mode and then the non-primary mode are each synced before
      // cleanup; otherwise a single sync runs in the current mode.
      setPrimaryMode(true);
      sync();

      setPrimaryMode(false);
      sync();

      cleanup();
    } else {
      sync();
    }
  }

  public final void addEntry(CacheKey cacheKey) {
    if (isCachingEnabled() && !this.primaryMode) {
      pendingPages.addElement(cacheKey);
    } else {
      super.addEntry(cacheKey);
    }

    QueuePlayer mediaPlayer = AppController.getMediaPlayer((Screen) null);
    mediaPlayer.onEntryChanged(cacheKey);
  }

  public final String resolvePath(String fileId) {
    // Example: an id found in pendingPages while caching is on resolves to the cache path; any
    // other id, or caching off, gives the primary path.
    String resolvedPath = (isCachingEnabled() && indexOfPending(fileId) != -1) ?
      getCachePath() : getPrimaryPath();
    return resolvedPath;
  }

  public final boolean closeStore() throws RecordStoreException, IOException {
    boolean saved = super.closeStore();
    if (saved) {
      Record record = this.pageStore;
      // The queue is handled only after a successful close: it is saved if it is dirty and a cache
      // manager exists, then it receives event type 6.
      if (Record.cacheManager != null && record.isDirty()) {
        Record.cacheManager.save(record, false);
      }
      record.onEvent(record, (byte) 6, null);
    }
    return saved;
  }

  private int indexOfPending(String keyName) {
    for (int i = pendingPages.size() - 1; i >= 0; i--) {
      if (((CacheKey) pendingPages.elementAt(i)).equals(keyName)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Main entries win over pending ones, and pending entries are searched only while caching is
   * enabled, so a pending key is not found while disconnected.
   */
  protected final synchronized CacheKey findEntry(String keyName) {
    for (int i = size() - 1; i >= 0; i--) {
      if (((CacheKey) elementAt(i)).equals(keyName)) {
        return (CacheKey) elementAt(i);
      }
    }
    if (isCachingEnabled()) {
      int searchResult = indexOfPending(keyName);
      if (searchResult != -1) {
        return (CacheKey) pendingPages.elementAt(searchResult);
      }
    }
    return null;
  }

  private synchronized void storeRecord(RecordEntry cachedRecord) {
    if (cachedRecord != null && this.pageStore.contains(cachedRecord.fileId)) {
      this.pageStore.removeItem(cachedRecord, true);
      this.pageStore.lastUpdate = System.currentTimeMillis();
    }
  }

  public final synchronized void removeEntry(CacheKey cacheKey) {
    super.removeEntry(cacheKey);

    // The matching queue record, if any, is dropped from the queue; a null key passes null, which
    // storeRecord ignores.
    storeRecord((cacheKey == null) ? null : findRecord(cacheKey.name));

    QueuePlayer mediaPlayer = AppController.getMediaPlayer((Screen) null);
    mediaPlayer.onEntryChanged(cacheKey);
  }

  public final void deleteRecord(RecordEntry cachedRecord) throws IOException {
    CacheKey removedEntry = findEntry(cachedRecord.getDescription());
    deleteEntry(removedEntry);
  }

  private RecordEntry findRecord(String id) {
    RecordEntry[] recordEntries = (RecordEntry[]) this.pageStore.getItems();

    // The queue is searched from its end; a null id, a null item array or an empty queue gives
    // null.
    if (id != null && recordEntries != null) {
      for (int i = recordEntries.length - 1; i >= 0; i--) {
        RecordEntry recordEntry = recordEntries[i];
        if (recordEntry.getDescription() != null && id.equals(recordEntry.getDescription())) {
          return recordEntry;
        }
      }
    }

    return null;
  }

  /**
   * Identifies the music folder on this phone: the digest of its path.
   */
  public final String getKey() {
    return ResourceStore.hashFileName(getPrimaryPath());
  }

  public final void scheduleCleanup() {
    PriorityTask actionBatch = new RecordNotifyTask(this.pageStore);
    actionBatch.depth = 0;
    AppController.getTaskScheduler().schedule(actionBatch);
  }
}
