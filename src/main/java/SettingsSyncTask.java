/*
 * A task named "sync", run at the given depth, that reads the settings table, syncs it and writes
 * it back. Any exception from these steps is caught and ignored, so a failing step skips the steps
 * after it.
 */
import java.util.Hashtable;

public final class SettingsSyncTask extends PriorityTask {
  public SettingsSyncTask(int priority) {
    this.name = "sync";
    this.depth = priority;
  }

  public final void doRun() throws Exception {
    setCode(CodeConstants.SYNC_CODE);

    try {
      Hashtable settings = Settings.readSettings();
      Settings.syncSettings(settings);
      Settings.writeSettings(settings);
    } catch (Exception e) {
    }
  }
}
