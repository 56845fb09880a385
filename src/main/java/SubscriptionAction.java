/*
 * Handles the confirm choice of a subscription menu. Apart from the declining row, which is
 * handled first, the auto-renew flag and the request's mode pick one outcome. Without auto-renew,
 * mode 2 shows an error report and mode 1 schedules a WeeklySubscriptionCommand behind a waiting
 * alert. With auto-renew, the expiry is saved first; then mode 2 schedules an UnsubscribeRequest
 * behind the alert and mode 1 shows a report. Scheduled tasks are given the calling screen and the
 * next action.
 */
import java.util.Calendar;
import java.util.Date;

public final class SubscriptionAction extends Action {
    
    private Action next;
    
    private Screen listener;
    
    private final SubscriptionMenuScreen request;
    
    public SubscriptionAction(SubscriptionMenuScreen request, Screen listener, Action next) {
        super(Settings.getText((short) 9), Settings.getText((short) 10), 4, 0);
        this.request = request;
        this.next = next;
        this.listener = listener;
    }
    
    public final void execute() throws Exception {
        // Row 1 (text 150) declines: the screen it was opened from comes back, nothing is asked.
        if (this.request.choices.selected == 1) {
            AppController.getCanvas();
            AppCanvas.show(this.listener);
            return;
        }
        // The flag becomes 0 or 1 for the switch, so the default branch is never taken.
        int state = AppController.settingsModel.autoRenew ? 1 : 0;
        AlertScreen screen = null;
        switch (state) {
            case 0:
                // The break inside this branch stops the mode 1 check below from running as well.
                if (this.request.mode == 2) {
                    ErrorReport report = new ErrorReport(Settings.getText((short) 151), Settings.getText((short) 152), this.listener);
                    report.setReturnScreen(this.listener);
                    screen = report;
                    break;
                }
                if (this.request.mode == 1) {
                    AlertScreen alertScreen = new AlertScreen(Settings.getText((short) 312));
                    // The user can neither cancel nor close the alert while the scheduled task
                    // runs.
                    alertScreen.setCancellable(false);
                    alertScreen.setClosable(false);
                    WeeklySubscriptionCommand subscribeTask = new WeeklySubscriptionCommand(AppController.settingsModel, this.listener, this.next, Codes.SUBSCRIPTION_START);
                    AppController.getTaskScheduler().schedule(subscribeTask);
                    screen = alertScreen;
                }
                break;
            case 1:
                // The end date is saved only when it is known.
                if (AppController.settingsModel.expiryDate != null) {
                    // Stored as the date, a space and the time, for example "7/3/2009 09:05".
                    Settings.setProperty("subscription.end.date",
                            new StringBuffer().append(formatDate(AppController.settingsModel.expiryDate)).append(" ").append(formatTime(AppController.settingsModel.expiryDate))
                            .toString());
                }
                if (this.request.mode == 2) {
                    AlertScreen alertScreen = new AlertScreen(Settings.getText((short) 312));
                    alertScreen.setCancellable(false);
                    alertScreen.setClosable(false);
                    UnsubscribeRequest cancelTask = new UnsubscribeRequest(AppController.settingsModel, this.listener, this.next, Codes.SUBSCRIPTION_END);
                    AppController.getTaskScheduler().schedule(cancelTask);
                    screen = alertScreen;
                    break;
                }
                if (this.request.mode == 1) {
                    ErrorReport report = new ErrorReport("", Settings.getText((short) 153), this.listener);
                    report.setReturnScreen(this.listener);
                    screen = report;
                }
                break;
            default:
                break;
        }
        // Any mode other than 1 or 2 leaves screen null, and the current screen stays as it is.
        if (screen != null) {
            AppController.getCanvas();
            AppCanvas.show(screen);
        }
    }

    /** Day, month and year, for example 7/3/2009. */
    private static String formatDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar months count from 0, hence the + 1; day and month are not zero-padded.
        return new StringBuffer().append(c.get(Calendar.DAY_OF_MONTH)).append('/').append(c.get(Calendar.MONTH) + 1)
                .append('/').append(c.get(Calendar.YEAR)).toString();
    }

    /** Hours and minutes, for example 09:05. */
    private static String formatTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // Hour and minute are padded to two digits, so 9:5 becomes 09:05.
        return new StringBuffer().append(hour < 10 ? "0" : "").append(hour).append(':').append(minute < 10 ? "0" : "")
                .append(minute).toString();
    }
}
