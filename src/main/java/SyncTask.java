/*
 * Syncs a set of records. It first writes a packet for each record and for each child list of a
 * record list. It then posts each available, stale Syncable record, and each available, stale
 * Syncable child of such a record list, to the service. Last, it runs the secondary host and then
 * the primary host. Each post reads the server's reply, passes it to the data facade, and copies
 * the reply's update time and size onto the record.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

public class SyncTask
  extends TrackListModel {

  private RecordFactory factory;
  public PriorityTask primaryHost;
  public PriorityTask secondaryHost;
  private Record[] records;
  private volatile boolean syncing;

  public SyncTask(Record[] items, int flags) {
    super(items);
    factory = new RecordFactory(false);
    syncing = false;
    records = items;
    name = "sync";
    depth = flags;
  }

  public void doRun()
  throws Exception {
    // The task's code is set here, then replaced by each host's code before that host runs.
    setCode(CodeConstants.SHORT_CODE_91);
    Record[] syncRecords = records;
    if (syncRecords != null){
      for (int i = 0; i < syncRecords.length; i++){
        // Every top-level record gets a packet, but a child gets one only when it is itself a
        // RecordList.
        writePacket(syncRecords[i]);
        if (syncRecords[i] instanceof RecordList){
          RecordList list = (RecordList)syncRecords[i];
          Record[] items = null;
          if ((items = list.getItemArray()) != null){
            for (int j = 0; j < items.length; j++){
              Record child = items[j];
              if (child instanceof RecordList){
                writePacket(child);
              }
            }
          }
        }
      }

      for (int i = 0; i < syncRecords.length; i++){
        Record obj = syncRecords[i];
        if (obj instanceof Syncable){
          Syncable item = (Syncable)obj;
          boolean toSync = false;

          toSync = item.isAvailable();
          // A record is posted only when it is available and stale. A Syncable record list has its
          // children walked whether or not the list itself was posted.
          if (toSync && obj.isStale()){
            syncItem(obj);
          }

          if (obj instanceof RecordList){
            Record[] items = ((RecordList)obj).getItemArray();
            if (items == null){
              continue;
            }
            int j = 0;
            do {
              if (j >= items.length){
                break;
              }
              Record childRecord = items[j];
              if ((childRecord instanceof Syncable) && (((Syncable)childRecord).isAvailable()) && childRecord.isStale()){
                syncItem(childRecord);
              }
              j++;
            } while (true);
          }
        }
      }
    }

    // The secondary host runs before the primary. Each one's code and table are published through
    // this task before its doRun.
    if (secondaryHost != null){
      setCode(secondaryHost.getCode());
      resultRows = secondaryHost.getTable();
      secondaryHost.doRun();
    }
    if (primaryHost != null){
      setCode(primaryHost.getCode());
      resultRows = primaryHost.getTable();
      primaryHost.doRun();
    }
  }

  public final int getPriority(){
    // The result is the highest of the task's own priority, the rank of each record and child, and
    // the primary host's priority. For example, 2, ranks 5 and 7, and a host at 4 give 7.
    int result = super.getPriority();
    Record[] items = records;
    if (items != null){
      for (int i = 0; i < items.length; i++){
        result = Math.max(result, items[i].rank);
        if (items[i] instanceof RecordList){
          Record[] children = ((RecordList)items[i]).getItemArray();
          if (children != null){
            for (int j = 0; j < children.length; j++){
              result = Math.max(result, children[j].rank);
            }
          }
        }
      }
    }
    if (primaryHost != null){
      result = Math.max(result, primaryHost.getPriority());
    }
    return result;
  }

  private void syncItem(Record obj)
  throws IOException {
    InputStream is = null;
    Thread currentThread = null;
    // This is checked before each post, so a cancelled worker stops before the next record with an
    // InterruptedIOException.
    if ((currentThread = Thread.currentThread()) instanceof WorkerThread &&
        ((WorkerThread)currentThread).cancelled){
      throw new InterruptedIOException("Object sync cancelled");
    }

    try {
      // While a post is in flight, resultRows and currentPacket describe the record being sent.
      // Both are cleared only after the post succeeds.
      resultRows = new Object[][]{{CodeConstants.BYTE_CODE_32, obj}};
      ServiceRequest request = Lookup.createRequest(obj);
      request.method = "POST";
      request.body = obj.serialize(obj.getLocation());
      // The cache is bypassed, so each post goes to the service.
      request.useCache = false;
      request.priority = getCode();
      currentPacket = obj;
      StreamHolder handle = ResourceStore.loadResource(request);
      is = handle.stream;
      factory.checkTime = true;
      Record response = factory.readObject(is);
      AppController.dataFacade.onSynced(this, obj, response);
      syncing = true;
      obj.lastUpdate = response.lastUpdate;
      obj.size = response.size;
      // A synced record's rank drops to 0, so it no longer raises this task's priority.
      obj.rank = 0;
      // The record is flushed only when a cache manager exists and the record is allocated.
      if (Record.cacheManager != null && obj.isAllocated()){
        Record.cacheManager.flushRecord(obj, false);
      }
      // Event 6 fires only after the record's time, size and rank have been updated.
      obj.onEvent(obj, (byte) 6, null);
      resultRows = null;
      currentPacket = null;
    } finally {
      // syncing is true only from the facade call until this method returns.
      syncing = false;
      if (is != null){
        is.close();
      }
    }
  }
}
