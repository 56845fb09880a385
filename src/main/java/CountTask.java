public final class CountTask extends LogSendTask {



  public CountTask(final LogBuffer source, final int MAX_ITEMS) {
    super(source, MAX_ITEMS, false);
}

  public final int getBaseLevel() {
        int level = 0;
        DateItem[] recs = (DateItem[]) source.getItemArray();
	if (recs == null || recs.length <= 0) {
	  return level;
	}
        int count = 0;
        int MAX_ITEMS = recs.length;
        TimestampedRecord record;
        for (int i = 0; i < MAX_ITEMS; i++) {
          record = recs[i];
          if (record.getTable() == null) {
            continue;
          }

          count += record.getTable().length;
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
