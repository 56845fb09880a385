public final class FriendsAndInvitationsScreen extends CachedTask {

    private PlaybackState session;
    private PageList firstList = null;
    private MergedList secondList = null;

    public FriendsAndInvitationsScreen() {
        super(Settings.getString((short) 210), Settings.getString((short) 210), false, 0);
        session = AppController.purchaseModel.state;
    }

    /**
     * Builds two filtered lists over the settings and root sources; a single composite command
     * loads both.
     */
    public final ItemContainer createRoot() {
        ItemContainer container = super.createRoot();
        firstList = new PageList(session.settings);
        firstList.setFilter(new ByteFilter((byte) 8));
        firstList.title = Settings.getString((short) 211);
        firstList.addListener((ItemListener) this);

        MessageFolder receivedMessages = AppController.purchaseModel.state.root;

        secondList = new MergedList(session.settings, receivedMessages);
        secondList.setFilter(new ByteFilter((byte) 7));
        secondList.title = Settings.getString((short) 230);
        secondList.addListener((ItemListener) this);

        // The two setup actions appear only while the purchase state is not ready, and they are
        // added before either list.
        if (!AppController.purchaseModel.state.ready) {
            container.addItem(new ActionItem(CodeConstants.SHORT_CODE_117));
            container.addItem(new ActionItem(CodeConstants.SHORT_CODE_119));
        }

        container.addComponent(firstList, true);
        container.addComponent(secondList, true);

        // One composite task fills both lists, one loader per source, so the screen needs no
        // second command.
        setCommand(new CompositeTask(this, new PriorityTask[] {
                    new TrackListModel(session.settings),
                    new TrackListModel(receivedMessages)
                }));

        return container;
    }

    public final Short getDefaultCode() {
        return CodeConstants.SHORT_CODE_102;
    }

    public final String getName() {
        return Settings.getString((short) 210);
    }

    public final SymbolType getLock() {
        return SymbolType.forCode((short) 414);
    }

    /**
     * Call only after createRoot; both lists are null until it runs.
     */
    public final boolean isPersistent() {
        // true while both lists are empty
        if (firstList.getChildCount() == 0 && secondList.getChildCount() == 0) {
            return true;
        }
        return false;
    }
}
