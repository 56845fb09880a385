/**
 * ItemTree whose items are CountedNameItem objects built from ProfileRecord records; it supplies
 * short code 17 and no label.
 */
public final class DefaultListModel extends ItemTree {
  public DefaultListModel() {
	super();
}

  public DefaultListModel(ModelSource mediaSet) {
	  super(mediaSet);
  }

  public final BaseItem createItem(final Record record) {
    // Any other Record type fails the cast with a ClassCastException.
    return new CountedNameItem((ProfileRecord) record);
  }

  public final BaseItem[] createItemArray(final int size) {
    return new CountedNameItem[size];
  }



  public final java.lang.Short getKey2() {
    return CodeConstants.SHORT_CODE_17;
  }

  public final String getLabel() {
    return null;
  }

}
