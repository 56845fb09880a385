/**
 * <p> Shows the closing splash screen and then exits the application.
 */
public final class ShutdownAction
    extends Action implements TaskResultListener {

  /**
   * Optional task run before exit; its result, delivered through onResult, triggers the exit.
   */
  private PriorityTask nextScreen;
  /**
   * Time the splash appeared, used to keep it up for about two seconds in total.
   */
  private long startTime;

  public ShutdownAction(final AppController midlet) {
    this(midlet, null);
  }

  public ShutdownAction(final AppController app, final PriorityTask task) {
    nextScreen = task;
  }

  public final boolean isCancelable() {
      return false;
  }

  public final void execute() {
    // Flush and close failures are swallowed, so the splash and exit still happen.
    try {
      if (!((RecordList) AppController.getMediaPlayer((Screen) null)).isEmpty()) {
	((Record) AppController.getMediaPlayer((Screen) null)).flush();

      }
      AppController.getMediaPlayer((Screen) null).closeAll();
    } catch (Exception ex) {
    }

    ClosingScreen splash = new ClosingScreen("/close.png", "/splash.png");
    AppController.getAlerts();
    AppCanvas.show(splash);
    AppController.paused=true;
    startTime = System.currentTimeMillis();
    if (nextScreen != null) {
      // Other scheduled tasks are cancelled before this one is queued, and the exit waits for its
      // result.
      nextScreen.listener = this;
      AppController.getTaskScheduler().cancelAll();
      AppController.getTaskScheduler().schedule(nextScreen);
    } else {

      waitAndExit(2000);
    }
  }
 
  private static void waitAndExit(final long delay) {
    // give the closing screen some time to be seen
    if (delay > 0) {
      try {
	Thread.sleep(delay);
      } catch (Exception ex) {
      }
    }

    AppController.exitApp();
  }

    public final void onResult(final PriorityTask task, final byte id) {
      if (nextScreen !=null) {
      if (nextScreen == task) {
	if (id == 3) {
	  // Pads the splash to 2000 ms: a result after 500 ms sleeps 1500, while one after 2500 ms
	  // gives a negative delay and exits at once. Other result ids do not exit here.
	  long delay = 2000L
              - (System.currentTimeMillis() - startTime);
	  waitAndExit(delay);
	}
      }
      }
    }

}
