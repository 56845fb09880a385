 /**
  * Label with no children that reports a fixed level.
  */
 final class LabelItem extends RemoveFromListAction implements Countable {
int level;

 LabelItem(String label, ItemList2 group, Record source) {
   super(label, group, source, 2);
 }

 public final int getLevel() {
    return this.level;
 }

     /** The key code that runs this entry. */
     public final int getCount() {
         return this.level;
     }

     public final boolean hasItems() {
         return false;
     }
}
