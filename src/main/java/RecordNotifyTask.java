/**
 * Applies an event to a list of records.
 */
public final class RecordNotifyTask extends PriorityTask {

	private Record[] actions;

	public RecordNotifyTask(Record[] actions) {
		this.actions = actions;
		// Every batch is created with depth 10.
		this.depth = 10;
	}

	/**
	 * A single record becomes a batch of one. It equals a one-record batch of the same instance
	 * with the same priority.
	 */
	public RecordNotifyTask(Record element) {
		this(new Record[] {element});
	}

	public final void doRun() throws Exception {
		// Records are handled in array order. An exception stops the rest of the batch.
		for (int n = 0; n < this.actions.length; n++) {
			Record candidate = this.actions[n];
			
			// Release an allocated record before sending the event
			if (Record.cacheManager != null && candidate.isAllocated()) {
				Record.cacheManager.flushRecord(candidate, false);
			}
			candidate.onEvent(candidate, (byte)6, null);
		}
	}

	/**
	 * Overridden to compare contained actions instead of object identity.
	 */
	public final boolean equals(Object obj) {
		// Equal when both batches hold the same record instances in the same order and have the
		// same priority.
		boolean result = true;
		
		if (obj instanceof RecordNotifyTask) {
			RecordNotifyTask t = (RecordNotifyTask)obj;
			
			if (t.actions.length != this.actions.length) {
				return false;
			}
			
			for (int n = 0; n < this.actions.length; n++) {
				if (this.actions[n] != t.actions[n]) {
					return false;
				}
			}
			
			if (t.getPriority() != this.getPriority()) {
				return false;
			}
		} else {
			// Any object that is not a RecordNotifyTask falls back to the base equality.
			result = super.equals(obj);
		}
		
		return result;
	}
}
