/**
 * A cached screen whose root menu is built around a profile header for the current member state,
 * the header's selected entry as a command, and fixed menu items. It listens to the header
 * component and to records, and it refreshes the header inside the root when the screen runs, when
 * the header fires, or when the shared purchase state changes.
 */
public final class MyPageScreen extends CachedTask
        implements EventListener {
  private ProfileNode contentView;
  private MemberEntry mainScreen;

  public MyPageScreen(MemberEntry controller) {
    super(null, Settings.getText((short) 280), false, 0);
    mainScreen = controller;
  }

  /**
   * In a restricted member state the image action and FriendsAndInvitationsScreen are left out of the menu.
   */
  public final ItemContainer createRoot() {
    ItemContainer menu = new ItemContainer(null);
    menu.addCommand(ChildMenuItem.wrapWithMenu(AppController.getDefaultCommand(),
      2));
    menu.setListener(AppController.stateListener);
    this.contentView = new ProfileNode(mainScreen);
    // Registering this screen as listener is what routes header changes to onEvent(BaseItem).
    this.contentView.addListener((ItemListener) this);
    menu.addComponent(this.contentView, false);
    // the profile shows as the list's header, so its entry (the join form) is a command
    menu.addCommand(this.contentView.getSelected());
    if (!AppController.purchaseModel.state.restricted) {
      menu.addCommand(new ProfileAction(this));
    }
    menu.addItem(new MainMenuItem());
    menu.addItem(new SettingsScreen());
    if (!AppController.purchaseModel.state.restricted) {
      menu.addItem(new FriendsAndInvitationsScreen());
    }
    // the message folders: a picker, then the messages of the folder chosen
    menu.addItem(new MailFolderNode(new FolderView(Settings.getString((short) 58)), this.mainScreen, null));
    return menu;
  }

  public final Short getDefaultCode() {
    return CodeConstants.SETTINGS_CODE;
  }

  public final String getName() {
    return null;
  }

  public final void execute() throws Exception {
    // contentView is null until createRoot has run, and the refresh also waits until
    // getRoot(false) returns a root.
    if ((this.contentView != null) && (getRoot(false) != null)) {
      getRoot(true).refreshChild(this.contentView);
    }
    super.execute();
  }

  public final void onEvent(Record codable, byte eventType, Object data) {
    super.onEvent(codable, eventType, data);

    // Only events from the shared purchase model state are acted on; that record replaces the
    // member held here and is pushed into the header.
    if ((codable == null)
      || (codable != AppController.purchaseModel.state)) {
      return;
    }
    this.mainScreen = ((MemberEntry) codable);

    if (this.contentView != null) {
      this.contentView.setState(this.mainScreen);
      this.getRoot(true).refreshChild(this.contentView);
    }
  }

  public final void onEvent(BaseItem component, byte eventType, Object data) {
    super.onEvent(component, eventType, data);
    if ((this.contentView != null) && (getRoot(false) != null)) {
      getRoot(true).refreshChild(this.contentView);
    }
  }
}
