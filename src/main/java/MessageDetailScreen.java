/*
 * Shows the detail view of a message row. execute stores the member's msisdn, gives the message an
 * expiry if it lacks one, and adds it to recent items. It then shows a scrollable list holding the
 * message panel, a text chosen by the message code, and standard commands. The default code and
 * table come from the row's message.
 */
import java.util.Date;

public final class MessageDetailScreen
  extends DetailScreen {

  private MessageRow command;

  public MessageDetailScreen(MessageRow command) {
    super(command);
    this.command = command;
  }

  public final void showDetails(MemberMessage node){
    if (node != null){
      // The expiry is set only once, to the current time plus SerializableRecord.serialVersion
      // milliseconds.
      if (node.expiry == null){
        node.expiry = new Date(System.currentTimeMillis() + SerializableRecord.serialVersion);
      }
      RecentItems.add(node, 0xa);
    }
  }
  
  public final void execute()
  throws Exception {

    MemberMessage node = command.node;
    if (node != null){
      MemberEntry member = null;
      String msisdn = null;
      // The setting is written only when the message has a member and that member has an msisdn.
      if ((member = node.member) != null && (msisdn = member.msisdn) != null){
        Settings.put("memberMsisdn", msisdn);
      }
      showDetails(node);

      ScrollableList list = new ScrollableList(null);
      list.setText(command.getTitle());
      list.addItem(getPanel());
      String text = null;
      // Codes 8, 9 and 10 select texts 263, 264 and 265, each filled with the other member's name.
      // Only code 8 adds a friend-request action. Any other code leaves the text null.
      switch (node.code){
        case 8:
          text = Settings.getFormatted((short) 263, new String[][]{{"otherMemberName", member.getDisplayName()}});
          list.addCommand(new FriendRequestAction(Settings.getString((short) 149), text, member.getDisplayName(), member));
          break;
        case 9:
          text = Settings.getFormatted((short) 264, new String[][]{{"otherMemberName", member.getDisplayName()}});
          break;
        case 10:
          text = Settings.getFormatted((short) 265, new String[][]{{"otherMemberName", member.getDisplayName()}});
          break;
      }
      list.addText(text);
      // Selection starts at index 1, past the panel added first.
      list.selectedIndex = 1;
      list.addCommand(AppController.basicKeyCommand);
      list.addCommand(AppController.errorTracker);

      // The command set is added only when setting 59 is enabled.
      if (Settings.isEnabled((short) 59)) {
        list.addCommand(AppController.commandSet);
      }
      AppController.getCanvas();
      AppCanvas.show(list);
    }
  }

  /** The message panel: the message's name and text beside its icon. */
  private TextBlock getPanel(){
    TextBlock panel = new TextBlock(command.getName(), command.getImage());
    panel.color = 0xc62a9;
    panel.extraText = command.getValue();
    panel.layoutLines();
    panel.computeHeight();
    return panel;
  }

  public final Short getDefaultCode(){
    return command.node.getShortCode();
  }

  public final Object[][] getTable(){
    return command.node.getTable();
  }
}
