/** Entry of the user's own screen that leads back to the main menu. */
public final class MainMenuItem extends ChildMenuItem {
    public MainMenuItem() {
        // Both the label and the target are read from AppController.mainMenu when the item is
        // built.
        super(AppController.mainMenu.getLabel(), 8, 0, AppController.mainMenu);
    }
}
