/**
 * Periodic sync task for one purchase; a positive timeout makes it reschedule itself after every
 * run.
 */
public final class SubscriptionRequest extends SyncTask {
  private Purchase plan;
  private int timeoutMillis;
  private Short statusCode;
  
  private long lastRunTime = 0;

  public SubscriptionRequest(Purchase element, int priority, Short code) {
    // A timeout of -1 means the task runs once and is never rescheduled.
    this(element, priority, -1, code);
  }

  public SubscriptionRequest(Purchase element, int priority, int timeoutMs, Short code) {

    super(new Record[] { element }, priority);
    plan = element;

    name = "subscription";
    timeoutMillis = timeoutMs;
    this.statusCode = code;
  }

  public final void doRun() throws Exception {

    try {
      // only sync again once enough time has passed since the last renewal
      if (plan.lastRenewal != null && plan.lastRenewal > 0) {
        long lastSync = plan.lastRenewal;
        // Runs only when the time since the last renewal exceeds the time of the previous run, so
        // the first check against zero always passes.
        if ((System.currentTimeMillis() - lastSync) > lastRunTime) {
          super.doRun();
          lastRunTime = System.currentTimeMillis();
        }
      }
      else {
        super.doRun();
      }
    }
    finally {
      // Rescheduling and saving the price sit in finally so they happen even when the sync throws.
      if (timeoutMillis > 0) {
        AppController.getTaskScheduler().reschedule(this, timeoutMillis);
      }
      if (plan.weeklyPrice != null) {
        Settings.put("subscription.weekly.price", plan.weeklyPrice);
      }
    }
  }

  /**
   * The licence sync is what the subscription check asks for, so it runs without the registration
   * that would stop it at that check.
   */
  public final boolean canRun() {
    return false;
  }

  public final Short getDefaultCode() {
    return statusCode;
  }
  
  public final void setCode(Short code) {
    statusCode = code;
  }
}
