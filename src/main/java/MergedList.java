import java.util.Vector;

public final class MergedList
  extends TreeNode {
  
  private MemberList section;
  private MessageFolder root;
  
  public MergedList(MemberList source, MessageFolder r) {
    super();
    setSource(source);
    section = source;
    root = r;
    // The root's changes reload the list as well as the section's.
    r.addObserver(this);
  }
  
  public final BaseItem createItem(Record child) {
    return new MemberItem((MemberEntry)child);
  }

  public final BaseItem[] createItemArray(int size) {
    return new MemberItem[size];
  }

  public final Record[] createRecords(int size) {
    return Record.codec.createArray((byte)17, size);
  }

  /**
   * Builds one list: section records first, deduplicated by fileId, then root records whose name
   * is not already present.
   */
  public final ItemRef[] loadRefs() {
    ItemRef[] list = null;

    ItemList2 itl = new MemberList();
    itl.setItems(new Vector());
    itl.setAllocated(true);

    Vector names = new Vector();
    int size1 = 0;
    Record[] list1 = section.getRecords(painter, getSelectedKey());
    if (list1 != null){
      size1 = list1.length;
    }
    int size2 = 0;
    Record[] list2 = root.getRecords(painter, getSelectedKey());
    if (list2 != null){
      size2 = list2.length;
    }
    for (int j = 0; j < size1; j++){
      MemberEntry pls = (MemberEntry)list1[j];
      if (!itl.contains(pls.fileId)) {
        itl.addItem(pls);
        names.addElement(pls.getDisplayName());
      }
    }
    for (int i = 0; i < size2; i++){
      NamedValueRecord pls2 = (NamedValueRecord)list2[i];
      // Root records with an empty or null name fall back to their value for matching and labels.
      String value = pls2.name;
      if (value == null || value.length() == 0){
        value = pls2.value;
      }
      if (!names.contains(value)){
        ItemList2 itl2 = pls2.member;
        // Entries without their own list get a new active MemberEntry labelled with that name.
        if (itl2 == null){
          MemberEntry state = new MemberEntry();
          state.setName(value);
          state.setAllocated(true);
          itl2 = state;
        }
        itl.addItem(itl2);
        names.addElement(value);
      }
    }
    // No comparator is passed, so the result keeps insertion order.
    list = itl.build((Comparator) null, (ItemFilter) null);
    return list; 
  }
  
  public final int getLevel() {
    return 1;
  }

  public final boolean isOwnItem(Record obj){
    return obj == section || obj == root;
  }
}
