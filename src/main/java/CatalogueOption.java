/**
 * A content item titled with text 92 that lists the Lookup codes under an IntegerRecordNode
 * labelled with text 91. Its default code and its table both come from Lookup.getCodes().
 */
public final class CatalogueOption
extends ContentItem {

  public CatalogueOption() {
    super(null, Settings.getText((short) 92),
          Lookup.getCodes(), new IntegerRecordNode(Settings.getText((short) 91)), null, null);
  }
  
  /**
   * The node is bound first, then a search action and a gap are appended after it.
   */
  public final void afterAttach(ItemContainer container, TreeNode node) {
    container.bindChild(node);
    container.addItem(new OpenSearchAction(container, 0, 0xa));
    container.addGap();
  }

  public final Short getDefaultCode(){
    return Lookup.getCodes().getShortCode();
  }

  public final Object[][] getTable(){
    return Lookup.getCodes().getTable();
  }
}
