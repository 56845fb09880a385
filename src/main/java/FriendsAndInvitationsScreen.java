/**
 * Builds a screen with two lists that both notify this screen: friends from the session settings
 * filtered by byte 8, and invitations merged from those settings and the root message folder,
 * filtered by byte 7. If the purchase state is not ready, two action items go above them. The
 * command is a composite of two TrackListModel tasks, one for each source. isPersistent is true
 * only while both lists are empty and needs createRoot to have run, since both lists are null
 * before that.
 */
public final class FriendsAndInvitationsScreen extends CachedTask {

    private MemberEntry session;
    private PageList friendsList = null;
    private MergedList invitationsList = null;

    public FriendsAndInvitationsScreen() {
        super(Settings.getString((short) 210), Settings.getString((short) 210), false, 0);
        session = AppController.purchaseModel.state;
    }

    public final ItemContainer createRoot() {
        ItemContainer container = super.createRoot();
        friendsList = new PageList(session.settings);
        friendsList.setFilter(new ByteFilter((byte) 8));
        friendsList.title = Settings.getString((short) 211);
        friendsList.addListener((ItemListener) this);

        MessageFolder receivedMessages = AppController.purchaseModel.state.root;

        invitationsList = new MergedList(session.settings, receivedMessages);
        invitationsList.setFilter(new ByteFilter((byte) 7));
        invitationsList.title = Settings.getString((short) 230);
        invitationsList.addListener((ItemListener) this);

        if (!AppController.purchaseModel.state.ready) {
            container.addItem(new ActionItem(CodeConstants.SHORT_CODE_117));
            container.addItem(new ActionItem(CodeConstants.SHORT_CODE_119));
        }

        container.addComponent(friendsList, true);
        container.addComponent(invitationsList, true);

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

    public final NoticeRow getLock() {
        return NoticeRow.forCode((short) 414);
    }

    public final boolean isPersistent() {
        // true while both lists are empty
        if (friendsList.getChildCount() == 0 && invitationsList.getChildCount() == 0) {
            return true;
        }
        return false;
    }
}
