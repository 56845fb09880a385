/**
 * Send task whose getBaseLevel counts how many leading records of the LogBuffer fit within twenty
 * table entries in total.
 */
public final class BatchedLogSendTask extends LogSendTask {



  public BatchedLogSendTask(final LogBuffer source, final int priority) {
    super(source, priority, false);
}

  public final int getBaseLevel() {
        int level = 0;
        DateItem[] recs = (DateItem[]) source.getItemArray();
	if (recs == null || recs.length <= 0) {
	  return level;
	}
        int count = 0;
        TimestampedRecord record;
        for (int i = 0; i < recs.length; i++) {
          record = recs[i];
          if (record.getTable() == null) {
            continue;
          }

          count += record.getTable().length;
          // Null tables are skipped. Lengths 8, 8 and 8 reach counts 8, 16 and 24, so the level
          // stops at 2. An empty source gives 0, and a source with no fitting record gives 1.
          if (count > 20) {
            break;
          }
          level++;

        }
        if (level == 0) {
          level = 1;
        }
	return level;
  }

  public final void doRun() throws Exception {
    super.doRun();
  }

}
