/*
 * A tree node that builds playlist item rows from a model, a search item or a queue. For a queue,
 * loadRefs copies each entry's record into a private ModelSource and builds refs from it using the
 * current painter and filter. For other sources the superclass loads the refs.
 */
import java.util.Vector;

public class ItemTree
extends TreeNode {

  private BaseQueue queue;
  private ModelSource model;
  /** Tracks to add to the playlist chosen from this tree; null when the tree just browses. */
  public TrackListNode playlist;
  
  public ItemTree(){
  }

  /**
   * A SortOrderComparator is applied only while no painter is set.
   */
  public final void setSource(Record source){
    super.setSource(source);
    if (painter == null){
      setComparator(new SortOrderComparator());
    }
  }

  public ItemTree(ModelSource model){
    Comparator cmp = new SortOrderComparator();
    setSource(model);
    setComparator(cmp);
  }

  /**
   * The queue's records are copied into this empty, allocated model each time the refs load.
   */
  public ItemTree(BaseQueue queue, Comparator cmp){
    this.queue = queue;
    model = new ModelSource();
    model.setItems(new Vector());
    model.setAllocated(true);
    setSource(queue);
    setComparator(cmp);
  }

  public ItemTree(SearchItem model){
    setSource(model);
    setComparator(new SortOrderComparator());
  }

  public BaseItem createItem(Record child){
    return new PlaylistItem();
  }
  
  public BaseItem[] createItemArray(int size){
    return new PlaylistItem[size];
  }
  
  public final Record[] createRecords(int size){
    return Record.codec.createArray((byte)1, size);
  }

  public final ItemRef[] loadRefs(){
    ItemRef[] list = null;
    if (queue != null){
      // The model is emptied on every load, so repeated loads do not pile up entries.
      model.setItems(new Vector());
      RecordEntry[] entries = (RecordEntry[])queue.getRecords(null, getFilter());
      if (entries != null){
        for (int j = 0; j < entries.length; j++){
          RecordEntry entry = entries[j];
          Record obj = entry.getRecordRef();
          Guid id = obj.fileId;
          // Records without a file id are skipped, and so are records whose id is already in the
          // model, which removes duplicates.
          if (id != null && !model.contains(id)){
            model.addItem(obj);
          }
        }
      }
      list = model.build(painter, getFilter());
    } else {
      list = super.loadRefs();
    }
    return list;
  }    
}
