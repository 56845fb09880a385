/**
 * Soft-key menu list. The launch option comes first, then each non-null key command in the order
 * 49, 54, 52, 53, 56, 50, then every tab command. The list is its own listener and passes
 * selections on to AppController.stateListener.
 */
public final class MainMenu extends ScrollableList implements NavigationListener {
    public MainMenu(String menuTitle, Option option, String title) {
        // Wraps the option in a ChildMenuItem that carries the given title.
        this(menuTitle, new ChildMenuItem(title, 2, 0, option));
    }

    private MainMenu(String menuTitle, Option launchPoint) {
        super(menuTitle);

        addOption(launchPoint);
        setListener(this);

        // The order of these checks sets the order of the soft keys.
        if (AppController.keyCommand49 != null) {
            addOption(AppController.keyCommand49);
        }

        if (AppController.keyCommand54 != null) {
            addOption(AppController.keyCommand54);
        }

        if (AppController.keyCommand52 != null) {
            addOption(AppController.keyCommand52);
        }

        if (AppController.keyCommand53 != null) {
            addOption(AppController.keyCommand53);
        }

        if (AppController.keyCommand56 != null) {
            addOption(AppController.keyCommand56);
        }

        if (AppController.keyCommand50 != null) {
            addOption(AppController.keyCommand50);
        }

        // Tab commands come last, in array order.
        for (int i=0; i<AppController.tabCommands.length; i++) {
            addOption(AppController.tabCommands[i]);
        }
    }

    /** Adds an option to the soft keys (Screen.addCommand). */
    private void addOption(Option option) {
        addCommand(option);
    }

    /** Appends a widget, a text or a labelled value of the info list (ScrollableList.addItem). */
    public final int add(Widget item) {
        return addItem(item);
    }

    public final void onItemSelected(Option option, Screen afterAction) {
        // Selections go on to the shared state listener with the screen to show afterwards.
        AppController.stateListener.onItemSelected(option, afterAction);
    }
}
