/** Details entry of an extension row: a text screen with the extension's name and title. */
public final class AccountDetails extends Action {
    private final SavedMenuState account;

    public AccountDetails(SavedMenuState account) {
        super(account.getDisplayName(), null, 8, 0);
        this.account = account;
    }

    public final void execute() {
        ScrollableList details = new ScrollableList(this.account.getDisplayName());
        // The title line is left out when the extension has none.
        if (this.account.getTitle() != null) {
            details.addText(this.account.getTitle());
        }
        // The entry's own view command is the only command on the screen.
        details.addCommand(getView());
        AppController.getCanvas();
        AppCanvas.show(details);
    }
}
