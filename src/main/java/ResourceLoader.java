import java.io.InputStream;
import java.util.Date;
import java.util.Vector;

/**
 * Task that posts the items of a record needing an update and merges the reply back into that
 * record.
 */
public final class ResourceLoader extends PriorityTask {
	private MemberEntry model;
	private ShortCodeFiftyEightRecord fileList;
	private long minAge = -1;
	private long maxAge = -1;
	/** Stop updating after this time limit (milliseconds) */
	private long maxLife = -1;
	private RecordFactory responseParser = new RecordFactory(false);
	private volatile boolean loading = false;
        
	public ResourceLoader(ShortCodeFiftyEightRecord source) {
		// Defaults to priority 5 and no time limit.
		this(source, 5, -1);
	}

	public ResourceLoader(ShortCodeFiftyEightRecord source, int priority, long timeout) {
		this.depth = priority;
		this.fileList = source;
		this.model = AppController.purchaseModel.state;
		// Settings 4 and 5 override the minimum and maximum item ages; they stay -1 when unset.
		this.minAge = Settings.getLongValue((short) 4, this.minAge);
		this.maxAge = Settings.getLongValue((short) 5, this.maxAge);
		this.maxLife = timeout;
	}

	public final Short getDefaultCode() {
		return CodeConstants.SHORT_CODE_91;
	}

	public final Object[][] getTable() {
		return new Object[][]{{CodeConstants.BYTE_CODE_32, this.fileList}};
	}

	public final void doRun() throws Exception {
      long lastActivity = System.currentTimeMillis() - AppController.lastActivityTime;
		// A negative maxLife means no limit; otherwise the task stops once the user has been idle
		// that long.
		if(this.fileList != null && (this.maxLife < 0 || lastActivity < this.maxLife)) {
			//send a copy holding only the items that need an update
			ShortCodeFiftyEightRecord shadow = new ShortCodeFiftyEightRecord();
			shadow.setFileId(model.fileId);
			shadow.setItems(new Vector());
			shadow.lastUpdate = this.fileList.lastUpdate;
			ItemImpl[] items = (ItemImpl[]) this.fileList.getItemArray();
			if(items != null) {
				for(int i = 0; i < items.length; i++) {
					ItemImpl info = items[i];
					boolean update = false;
					long time = System.currentTimeMillis() + SerializableRecord.serialVersion;
					Date accessed = info.created;
					Date fetched = info.accessed;
					// An item is refreshed when either age limit is exceeded; a limit of 0 or less
					// disables that check.
					if(fetched != null && minAge > 0 && time - fetched.getTime() > minAge) {
						update = true;
					}
					if(accessed != null && maxAge > 0 && time - accessed.getTime() > maxAge) {
						update = true;
					}
					if(update) {
						info.expiresAt = new Date(System.currentTimeMillis() + SerializableRecord.serialVersion);
					}
					// Items already carrying an expiresAt are sent as well.
					if(info.expiresAt != null) {
						shadow.addItem(info);
					}
				}
			}
			shadow.setAllocated(true);
			InputStream in = null;
			DefaultRecord obj = null;
			try {
				ServiceRequest object = Lookup.createRequest(shadow);
				object.priority = CodeConstants.SHORT_CODE_91;
				object.order = this.getPriority();
				object.method = "POST";
				object.body = shadow.serialize(shadow.getLocation());
				object.useCache = false;
				in = ResourceStore.loadResource(object).stream;
				this.responseParser.checkTime = true;
				obj = (DefaultRecord) this.responseParser.readObject(in);
				AppController.dataFacade.onSynced(this, this.fileList, obj);
			}
			finally
			{
				// loading is cleared and the stream closed even when the request fails.
				loading = false;
				if(in != null) {
					in.close();
				}
			}
			items = (ItemImpl[]) shadow.getItemArray();
			if(items != null && items.length > 0) {
				for(int i = 0; i < items.length; i++) {
					ItemImpl info = items[i];
					// Sent items are written back into the target whether or not a reply arrived.
					fileList.applyItem(info, true);
				}
			}
			if(obj != null) {
				items = (ItemImpl[]) obj.getItemArray();
				if(items != null && items.length > 0) {
					for(int i = 0; i < items.length; i++) {
						ItemImpl add = items[i];
						Record info = add;
						// Reply items of kind 7 are skipped, and ones whose fileId is already
						// present are not added again.
						if(!(add.kind == 7)) {
							boolean exists = fileList.contains(info.fileId);
							if(!exists) {
								fileList.addItem(info);
							}
						}
					}
				}
				if(obj != null) {
					this.fileList.lastUpdate = obj.lastUpdate;
				}
			}
			this.fileList.flush();
		}
	}

	public final boolean equals(Object obj) {
		boolean equal = false;
		if(obj instanceof ResourceLoader) {
			ResourceLoader ltask = (ResourceLoader) obj;
			// Two loaders with the same task priority are treated as equal, whatever their target.
			if(ltask.getPriority() == this.getPriority()) {
				equal = true;
			}
		}
		else
		{
			equal = super.equals(obj);
		}
		return equal;
	}
}
