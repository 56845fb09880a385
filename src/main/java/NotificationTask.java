import java.util.Date;

public final class NotificationTask
  extends DetailScreen {

  private CommandItem command;

  public NotificationTask(CommandItem command) {
    super(command);
    this.command = command;
  }

  /**
   * A missing expiry is set to the current time plus the server time offset before display.
   */
  public final void showDetails(ItemImpl node){
    if (node != null){
      if (node.expiry == null){
        node.expiry = new Date(System.currentTimeMillis() + SerializableRecord.timeOffset);
      }
      Lookup.display(node, 0xa);
    }
  }
  
  public final void execute()
  throws Exception {

    ItemImpl node = ((CommandItem)command).node;
    if (node != null){
      PlaybackState member = null;
      String msisdn = null;
      if ((member = node.member) != null && (msisdn = member.msisdn) != null){
        Settings.getValue("memberMsisdn", msisdn);
      }
      showDetails(node);

      ScrollableList list = new ScrollableList(null);
      list.setHeader(command.getTitle(), command.getImage(), 0xc62a9);
      list.addItem(getPanel());
      String text = null;
      // Only codes 8, 9 and 10 produce text; other codes add null text. These cases need a
      // non-null member.
      switch (node.code){
        case 8:
          text = Settings.getFormatted((short) 263, new String[][]{{"otherMemberName", member.getDisplayName()}});
          break;
        case 9:
          text = Settings.getFormatted((short) 264, new String[][]{{"otherMemberName", member.getDisplayName()}});
          break;
        case 10:
          text = Settings.getFormatted((short) 265, new String[][]{{"otherMemberName", member.getDisplayName()}});
          break;
      }
      list.addTextItem(text);
      // Selects the second item, the text just added after the panel.
      list.selectedIndex = 1;
      list.addItem(AppController.basicKeyCommand);
      list.addItem(AppController.errorTracker);

      // Command set is added only when setting 59 is enabled.
      if (Settings.isEnabled((short) 59)) {
        list.addItem(AppController.commandSet);
      }
      AppController.getCanvas();
      Alerts.show(list);
    }
  }

  public final Short getCode(){
    return ((CommandItem)command).node.getCode();
  }

  public final Object[][] getTable(){
    return ((CommandItem)command).node.getTable();
  }
}
