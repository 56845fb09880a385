/**
 * A container that, on layout, appends its separator, resets the item count with focus on index 0,
 * and marks itself dirty.
 */
public final class ListContainer
  extends ItemContainer {
  
  public SeparatorItem separator = new SeparatorItem();

  public ListContainer(String title, Option parent){
    super(title, 3, parent);
  }

  public final void layoutSubItems(){
    children.addElement(separator);
    setItemCountAndFocus(children.size(), 0);
    dirty = true;
  }
}
