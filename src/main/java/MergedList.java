/*
 * A one-level tree node that merges member rows from a member-list section and a message-folder
 * root, and observes both. Each loadRefs call builds a fresh allocated MemberList. Section entries
 * come first, deduplicated by file id. Each root entry is added next unless its label matches a
 * name already added; the label is its name, or its value when the name is null or empty. The
 * result is built with no painter or filter.
 */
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

  public final ItemRef[] loadRefs() {
    ItemRef[] list = null;

    RecordList merged = new MemberList();
    merged.setItems(new Vector());
    merged.setAllocated(true);

    Vector names = new Vector();
    int sectionCount = 0;
    // Both sources use this node's painter and filter, and a null result counts as zero records.
    Record[] sectionRecords = section.getRecords(painter, getFilter());
    if (sectionRecords != null){
      sectionCount = sectionRecords.length;
    }
    int rootCount = 0;
    Record[] rootRecords = root.getRecords(painter, getFilter());
    if (rootRecords != null){
      rootCount = rootRecords.length;
    }
    for (int j = 0; j < sectionCount; j++){
      MemberEntry sectionEntry = (MemberEntry)sectionRecords[j];
      if (!merged.contains(sectionEntry.fileId)) {
        merged.addItem(sectionEntry);
        // Names are collected so that root entries with the same label are skipped. For example, a
        // section member named "A" hides a root entry labelled "A".
        names.addElement(sectionEntry.getDisplayName());
      }
    }
    for (int i = 0; i < rootCount; i++){
      NamedValueRecord rootEntry = (NamedValueRecord)rootRecords[i];
      String value = rootEntry.name;
      if (value == null || value.length() == 0){
        value = rootEntry.value;
      }
      // Each label is added at most once, so two root entries with the same label produce a single
      // row.
      if (!names.contains(value)){
        RecordList memberList = rootEntry.member;
        // Entries without their own list get a new active MemberEntry labelled with that name.
        if (memberList == null){
          MemberEntry state = new MemberEntry();
          state.setName(value);
          state.setAllocated(true);
          memberList = state;
        }
        merged.addItem(memberList);
        names.addElement(value);
      }
    }
    list = merged.build(null, null);
    return list; 
  }
  
  public final int getLevel() {
    return 1;
  }

  /**
   * Only the section and the root count as this node's own records.
   */
  public final boolean isOwnItem(Record obj){
    return obj == section || obj == root;
  }
}
