 /**
  * Label with no children that reports a fixed level.
  */
 final class LabelItem extends BaseLabel implements Countable {
int level;

 LabelItem(String label, ItemList2 group, Record source) {
   super(label, group, source, 2);
 }

 public final int getLevel() {
    return this.level;
 }

     public final boolean hasItems() {
         return false;
     }
}
