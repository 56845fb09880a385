/**
 * hasItems is always true, even when count is still zero.
 */
final class CountingTask extends ListEntryLoadTask implements Countable {
  int count;

  CountingTask(String entryId, ItemList2 owner, int priority) {
    super(entryId, owner, priority, 5);
  }

  public final int getCount() {
    return this.count;
  }

  public final boolean hasItems() {
    return true;
  }
}
