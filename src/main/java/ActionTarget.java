/**
 * Builds an alert whose title and message are formatted from two settings-model references. It
 * holds a single-choice list of three text rows with the caller's row preselected, a dispatch task
 * as its callback, the shared state listener and each of the shared tab commands.
 */
public final class ActionTarget extends Alert {
  ChoiceGroup itemList;

  Screen listener;

  private Option backAction;

  Action actionTarget;

  public ActionTarget(Screen listener, boolean launchPreview, Action actionTarget,
                           int selection) {
    super(Settings.format(AppController.settingsModel.childRef.getValue(), Settings.properties), Settings
            .format(AppController.settingsModel.siblingRef.getValue(), Settings.properties), null);
    this.listener = listener;
    this.actionTarget = actionTarget;

    this.itemList = choices;
    this.itemList.exclusive = true;
    this.itemList.addRow(Settings.getText((short) 405));
    this.itemList.addRow(Settings.getText((short) 403));
    this.itemList.addRow(Settings.getText((short) 404));
    // selection is an index into the three rows just added, in the order they were added.
    this.itemList.selectRow(selection);

    this.backAction = new StateDispatchTask(this);
    setCallback(this.backAction);
    setListener(AppController.stateListener);

    for (int i = 0; i < AppController.tabCommands.length; i++) {
      addCommand(AppController.tabCommands[i]);
    }

    this.focusIndex = -1;
  }
}
