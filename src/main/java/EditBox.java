public final class EditBox
extends TrackListNode {

  private Option option;
  public NamedEntry textSource;
  
  /**
   * Editor state whose base source is always the purchase model; a NamedEntry passed in is kept
   * aside for the title.
   */
  public EditBox() {
    super(null, new DisplayNameComparator());
  }

  public EditBox(NamedEntry source) {
    super(source, new DisplayNameComparator());
    setSource(source);
  }

  public final String getTitle(){
    return textSource.getDisplayName();
  }

  /** As a row (a search result): the name of the entry it stands for. */
  public final String getText(){
    return getTitle();
  }

  /**
   * Items count as owned if they are the base source, the text source or the purchase model.
   */
  public final boolean isOwnItem(Record item){
    if (item != source && item != textSource && item != AppController.purchaseModel.model){
      return false;
    }
    return true;
  }

  /**
   * Only a NamedEntry replaces the text source; any other record leaves the earlier one in place.
   */
  public final void setSource(Record source){
    if (source instanceof NamedEntry){
      textSource = (NamedEntry)source;
    }
    super.setSource(AppController.purchaseModel.model);
  }

  /**
   * Created lazily and reused on later calls.
   */
  public final Option getMainItem(){
    if (option == null){
      option = new TrackSearchScreen((IntegerItem) textSource);
    }
    return option;
  }

  /** Run when the row is chosen: getMainItem. */
  public final Option getSelected(){
    return getMainItem();
  }

  public final boolean isExpandable(){
    return false;
  }

  public final Record getTextSource(){
    return textSource;
  }

  public final boolean hasExtraActions(){
    return false;
  }
}
