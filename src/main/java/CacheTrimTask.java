/**
 * Trims the shared record list down to a configured maximum (default 100) while holding the list's
 * lock. It scans from the end of the list and deallocates only records whose useCount is zero or
 * less.
 */
public final class CacheTrimTask extends PriorityTask {
  public CacheTrimTask() {
    this.depth = 10;
  }

  public final void doRun() throws Exception {
    synchronized (AppController.dataFacade.list) {
      int maxCount = Settings.getInt((short) 67, 100);
      int overflow = AppController.dataFacade.list.size() - maxCount;
      if (overflow > 0) {
        for (int i = AppController.dataFacade.list.size() - 1; i >= 0 && overflow > 0; i--) {
          Record record = (Record) AppController.dataFacade.list.elementAt
                  (i);
          if (record.useCount <= 0) {
            record.deallocate();
            overflow--;
          }
        }
      }
    }
  }
}
