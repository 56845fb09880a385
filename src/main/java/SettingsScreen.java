/**
 * Entry of the user's own screen that opens the settings menu, which returns to the screen it was
 * opened from.
 */
public final class SettingsScreen extends Action {
    public SettingsScreen() {
        super(Settings.getText((short) 388), Settings.getText((short) 388), 8, 0);
    }

    public final void execute() {
        // The menu gets this entry's view and is shown with this entry's host.
        AppController.stateListener.onItemSelected(new SettingsMenuScreen(getView()), this.host);
    }
}
