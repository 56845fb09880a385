public final class ActionItem
  extends Action {

  private PlaybackState state;  
  public Option option;
  ActionDialog dialog;
  Short code;

  public ActionItem(ActionDialog dialog, Short code, Option parent){
    super(Settings.getText((short) 219), null, Settings.getText((short) 219), 8, 0);
    this.code = code;
    this.dialog = dialog;
    this.parent = parent;
  }

  public ActionItem(PlaybackState list, int kind, Short code){
    super(Settings.getText((short) 219), null, Settings.getText((short) 219), 8, kind);
    this.code = code;
    state = list;
  }

  public ActionItem(Short code){
    this(null, 0, code);
  }

  public final boolean isVisible(){
    boolean allowed = true;
    if (state != null){
      // Hidden for states whose flags are exactly 0x8 or 0xa.
      if (state.getFlags() == 0x8 || state.getFlags() == 0xa){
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

    if (!canExecute()){
      return;
    }
    if (option == null){
      option = getPanel();
    }
    short key = -1;
    // These compare Short references, not values, so only the same constant objects match.
    if (code == CodeConstants.SHORT_CODE_117){
      key = 227;
    } else if (code == CodeConstants.SHORT_CODE_119){
      key = 228;
    } else {
      key = 220;
    }
    // A new dialog is built each run with priority -1, and its title text depends on the code.
    dialog = new ActionDialog(Settings.getText(key), code, state, this);
    dialog.priority = -1;
    AppController.getCanvas();
    Alerts.show(dialog);
  }
  
  public final Object[][] getTable(){
    return state == null ? null : new Object[][]{{CodeConstants.BYTE_CODE_70, state}};
  }

  public final Short getCode(){
    return code;
  }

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

  public final void setCode(Short code) {
    this.code = code;
  }

  public final Option createView(){
    return new SendMessageTask2(this);
  }
}
