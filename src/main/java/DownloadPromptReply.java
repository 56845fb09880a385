/**
 * Handles the row picked in a download prompt. The first row sets access mode 1 and reopens the
 * prompt with an option. The second sets access mode 0 and then either reopens the prompt or
 * returns to the source screen and resumes the queued selection and download. The third opens a
 * prompt screen. Every branch calls getAlerts before showing its screen, and any other selection
 * does nothing.
 */
public final class DownloadPromptReply extends Action {
  private final DownloadPromptDialog prompt;

  public DownloadPromptReply(DownloadPromptDialog parent) {
    this.prompt = parent;
  }

  public final void execute() throws Exception {
    int selection = prompt.dialog.selected;
    int options = DownloadPromptDialog.getMode();

    if (selection == 0) {
      // OPTION_SECOND is chosen only when the mode is 0 and the prompt's choice is nonzero. For
      // example, mode 0 with choice 1 gives OPTION_SECOND, and mode 1 gives OPTION_FIRST.
      int option = !(options == 0 && prompt.choice != 0) ?
            DownloadPromptDialog.OPTION_FIRST : DownloadPromptDialog.OPTION_SECOND;

      Settings.accessMode = 1;
      Settings.saveAccessMode();
      Settings.setRoamingChoice(Boolean.FALSE);

      DownloadPromptDialog dialog = new DownloadPromptDialog(prompt.source,
                                                             prompt.trackIndex,
                                                             prompt.queueEntry,
                                                             prompt.downloadHandler,
                                                             option);
      AppController.getAlerts();
      AppCanvas.show(dialog);
    } else {

      if (selection == 1) {
        Settings.accessMode = 0;
        Settings.saveAccessMode();
        if (options == 0) {
          Settings.setRoamingChoice(Boolean.TRUE);
          DownloadPromptDialog dialog = new DownloadPromptDialog(prompt.source,
                                                                 prompt.trackIndex,
                                                                 prompt.queueEntry,
                                                                 prompt.downloadHandler);
          AppController.getAlerts();
          AppCanvas.show(dialog);
        } else {
          Settings.setRoamingPrompt(false);

          // The in-progress flag and the stored roaming choice are both cleared before a fresh
          // RoamingCheck is scheduled.
          RoamingCheck.inProgress = false;
          Settings.setRoamingChoice((Boolean) null);
          AppController.getTaskScheduler().schedule(new RoamingCheck());

          AppController.getAlerts();
          AppCanvas.show(prompt.source);

          // The source screen is shown first; only then are the pending queue entry and the
          // download handler, when present, passed on.
          if (prompt.queueEntry != null) {
            AppController.stateListener.onItemSelected(prompt.queueEntry,
                                               prompt.source);
          }

          if (prompt.downloadHandler != null) {
            AppController.getTaskScheduler().schedule(prompt.downloadHandler);
          }
        }
      } else if (selection == 2) {
        PromptScreen dialog = new PromptScreen(prompt);
        AppController.getAlerts();
        AppCanvas.show(dialog);
      }
    }
  }
}
