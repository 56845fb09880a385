/**
 * Builds the help screen's root from an AppDefaults item and an ItemTree over the purchase model's
 * help queue, sorted by SortOrderComparator and listened to by this screen. If the queue is not
 * yet allocated, a TrackListModel command with code 18 is set, scoped to the root; otherwise the
 * command is set to null.
 */
public final class HelpScreen extends CachedTask {

	private ItemTree helpModel;
	
	public HelpScreen() {
		super(Settings.getText((short)0x0032), Settings.getText((short)0x0032), false);
	}

	public final ItemContainer createRoot() {
		ItemContainer helpScreen = super.createRoot();

		helpScreen.addItem(new AppDefaults());
		
		BaseQueue helpLibrary = AppController.purchaseModel.helpQueue;
		helpModel = new ItemTree(helpLibrary, new SortOrderComparator());
		helpModel.addListener(this);
		helpModel.title = Settings.getText((short)0x0062);
		
		PriorityTask command = null;
		if (!helpLibrary.isAllocated()) {
			command = new TrackListModel(helpLibrary);
			command.setCommandId(CodeConstants.SHORT_CODE_18);
			command.scope = helpScreen;
		}
		
		setCommand(command);
		
		helpScreen.addComponent(helpModel, true);
		
		return helpScreen;
	}

	public final Short getDefaultCode() {
		return CodeConstants.SHORT_CODE_18;
	}
	
	public final NoticeRow getLock() {
		return NoticeRow.forCode((short)0x019B);
	}

	public final boolean isPersistent() {
		// Relies on helpModel, which only createRoot assigns.
		if (helpModel.source.isAllocated() && helpModel.getChildCount() == 0) {
			return true;
		}
		
		return false;
	}
}
