public final class ModeTask extends  RecordLoadTask {
  private int mode;

  public ModeTask(int mode) {
    super(null,true);
    this.mode = mode;
  }

  public final void runMode() throws Exception {
    Record res=null;
    RecordFactory factory=new RecordFactory(false);
    if (mode==48) {
      res = (MessageList)factory.createObjectByType((byte)48);
      ((MessageList)res).setMode(Record.TYPE_TWO);
    }
    else {
      if (mode==69) {
        res = (PropertyList)factory.createObjectByType((byte)69);
        byte kind = Record.TYPE_TWO;
        if (kind == Record.TYPE_ONE || kind == Record.TYPE_TWO) {
          ((PropertyList)res).kind = kind;
        }
      }
    }
    res.active=false;

    res.flagged=true;
    items=(ItemList2)res;
    super.runMode();
    if (mode==48) Settings.mode48Flag=1;
    else
    if (mode==69) Settings.mode69Flag=1;

    Settings.save();
  }


}
