/*
 * Marks the settings model as synced now and sets its expiry to now plus
 * SerializableRecord.serialVersion milliseconds, then flushes and notifies it. It then shows the
 * given screen and starts a SubscriptionRequest task for the model on top of it.
 */
import java.io.IOException;
import java.util.Date;

public final class SessionRefreshAction extends Action {
    private Screen request;

    public SessionRefreshAction(Screen screen) {
        this.request = screen;
    }

    public final void execute() {
        AppController.settingsModel.syncedDate = new Date(System.currentTimeMillis());
        AppController.settingsModel.expiry = System.currentTimeMillis() + SerializableRecord.serialVersion;

        try {
            Record record = AppController.settingsModel;

            // Flushes only when a cache manager exists and the record is allocated. An IOException
            // from the flush or the event is swallowed, and the screen still shows.
            if (Record.cacheManager != null && record.isAllocated()) {
                Record.cacheManager.flushRecord(record, false);
            }

            record.onEvent(record, (byte) 6, null);
        } catch (IOException ex) {
        }

        AppController.getCanvas();
        AppCanvas.show(this.request);
        ShutdownAction splashScreen = AppController.newTaskHandler(new SubscriptionRequest(AppController.settingsModel, 10, CodeConstants.SHORT_CODE_45));
        AppController.stateListener.onItemSelected(splashScreen, this.request);
    }
}
