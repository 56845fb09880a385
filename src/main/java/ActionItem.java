/**
 * An action row whose label and dialog title depend on its code. Running it opens a new
 * ActionDialog for the member, records the dialog's mode and the current host screen, and shows
 * the dialog on the canvas. createView wraps the item in a SendMemberMessageAction. The item is
 * hidden when its member's flags are 0x8 or 0xa.
 */
public final class ActionItem
  extends Action {

  private MemberEntry member;  
  public Option option;
  ActionDialog form;
  /** The form's mode (ActionDialog.mode) and the screen to return to once sent; read by SendMemberMessageAction. */
  Byte actionCode;
  Screen parentScreen;
  Short code;

  public ActionItem(ActionDialog dialog, Short code, Option parent){
    super(Settings.getText((short) 219), null, Settings.getText((short) 219), 8, 0);
    this.code = code;
    this.form = dialog;
    this.parent = parent;
  }

  public ActionItem(MemberEntry member, int kind, Short code){
    super(Settings.getText((short) 219), null, Settings.getText((short) 219), 8, kind);
    this.code = code;
    this.member = member;
  }

  public ActionItem(Short code){
    this(null, 0, code);
  }

  /**
   * Hidden only when a member is set and its flags equal exactly 0x8 or 0xa. With no member the
   * item is always visible.
   */
  public final boolean isVisible(){
    boolean allowed = true;
    if (member != null){
      if (member.getFlags() == 0x8 || member.getFlags() == 0xa){
        allowed = false;
      }
    }
    return allowed;
  }

  public final boolean isActionable(){
    return true;
  }

  public final void execute()
  throws Exception {

    // Nothing happens unless ensureActive returns true.
    if (!ensureActive()){
      return;
    }
    // The view is fetched on the first run and reused after that.
    if (option == null){
      option = getView();
    }
    short key = -1;
    // Chooses the dialog title text: 227 for SHORT_CODE_117, 228 for SHORT_CODE_119, and 220 for
    // any other code.
    if (code == CodeConstants.SHORT_CODE_117){
      key = 227;
    } else if (code == CodeConstants.SHORT_CODE_119){
      key = 228;
    } else {
      key = 220;
    }
    // A new dialog is built on every run and replaces any form given to the first constructor.
    form = new ActionDialog(Settings.getText(key), code, member, this);
    form.focusIndex = -1;
    actionCode = form.mode;
    parentScreen = host;
    AppController.getCanvas();
    AppCanvas.show(form);
  }
  
  /**
   * With a member, the table has one row pairing BYTE_CODE_70 with that member. Without a member
   * it is null.
   */
  public final Object[][] getTable(){
    return member == null ? null : new Object[][]{{CodeConstants.BYTE_CODE_70, member}};
  }

  public final Short getDefaultCode(){
    return code;
  }

  /**
   * The row label keys follow the same pattern as the dialog keys: 225, 226, or 219 otherwise.
   */
  public final String getTitle(){
    short labelKey = -1;
    if (code == CodeConstants.SHORT_CODE_117){
      labelKey = 225;
    } else if (code == CodeConstants.SHORT_CODE_119){
      labelKey = 226;
    } else {
      labelKey = 219;
    }
    return Settings.getText(labelKey);
  }

  /** The row shows the title its code names. */
  public final String getText(){
    return getTitle();
  }

  public final void setCode(Short code) {
    this.code = code;
  }

  public final Option createView(){
    return new SendMemberMessageAction(this);
  }
}
