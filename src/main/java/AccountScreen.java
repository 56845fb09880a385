import java.io.IOException;

/**
 * Screen where the user enters the name of the account's profile; selecting stores it and goes
 * back.
 */
public final class AccountScreen extends LabelField implements NavigationListener {
    private final Account account;
    private Screen previous;

    public AccountScreen(String title, Account account) {
        super(title, 0);
        this.account = account;
        // The field starts out with the profile's current name.
        this.label.setText(account.profile.getName());
        setListener(this);
    }

    public final void setPrevious(Screen previous) {
        this.previous = previous;
        setNextItem(previous);
    }

    /**
     * Select stores a name that is not blank and returns to the previous screen; other options go
     * to the navigation listener.
     */
    public final void onItemSelected(Option item, Screen from) {
        // Only the default option is handled here. Everything else goes to the app's listener.
        if (item != TimedDialog.DEFAULT_OPTION) {
            AppController.stateListener.onItemSelected(item, from);
            return;
        }
        String name = this.label.text.toString().trim();
        // A blank or all-space name changes nothing, and the screen stays open.
        if (name.length() > 0) {
            this.account.profile.setName(name);
            try {
                AppController.dataFacade.save(this.account, false);
            } catch (IOException e) {
                AppController.rootListener.onError(e);
            }
            // Without a previous screen, the user stays on this one after saving.
            if (this.previous != null) {
                AppController.getCanvas();
                AppCanvas.show(this.previous);
            }
        }
    }
}
