/**
 * <p> Puts the application into the paused state, showing a timed
 * notice first while the player is active.
 */
public final class PauseAction extends Action {

  /**
   * Screen to return to; when it is null, execute falls back to the canvas's current screen.
   */
  private Screen target;


    /**
     * True between the call that shows the notice and the call that completes the pause.
     */
    private boolean paused = false;
    /**
     * Static, so the remembered screen is shared by every PauseAction instance.
     */
    private static Screen returnScreen=null;

  public PauseAction(Screen target) {
    super(Settings.getString((short) 406),
	  8, 95);
	 this.target=target;
  }

  public final void execute() {
       if (!Settings.getFlag((short) 59)) {
         return;
       }
        AppController.mainLog.logCode(CodeConstants.SHORT_CODE_3);

    QueuePlayer player = AppController.getMediaPlayer((Screen) null);
          // The first call while the player can play shows a three-second notice. The next call,
          // or any call with nothing playing, takes the pause branch below.
          if (player != null
              && player.canPlay() && !paused) {
              paused = true;
            returnScreen = target;
            if (returnScreen == null) {
              AppController.getAlerts();
              returnScreen = AppCanvas.currentScreen;
            }
            TimedDialog alert = new ErrorReport(Settings.getString
                                              ((short) 313), this);
            alert.setTimeout(3000);
            // Because the field is declared as Screen, this test only rules out a null return
            // screen.
            if (returnScreen instanceof Screen) {
              alert.setNextItem(returnScreen);
            }
            AppController.getAlerts();
            AppCanvas.show(alert);
          } else {
              // Settings 101 and 102 choose independently whether to clear the display and whether
              // to tell the midlet it is paused.
              if (Settings.getBoolean((short) 101)) {
                AppController.getDisplay().setCurrent(null);
              }
              if (Settings.getBoolean((short) 102)) {
                AppController.midlet.notifyPaused();
              }
              AppController.getAlerts();
              AppCanvas.shown = true;
            // nothing plays: the screen behind the dialog comes back instead of the dialog
            Screen back = paused ? returnScreen : target;
            if (back != null) {
              AppController.getAlerts();
              AppCanvas.show(back);
            }
            paused = false;
          }
        }


}
