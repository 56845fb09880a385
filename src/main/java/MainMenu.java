public final class MainMenu extends ScrollableList implements ItemListener2 {
    public MainMenu(String menuTitle, Option option, String title) {
        this(menuTitle, new ChildMenuItem(title, 2, 0, option));
    }

    /**
     * The launch point always comes first, then any non-null key commands in this fixed order,
     * then every tab command.
     */
    private MainMenu(String menuTitle, Option launchPoint) {
        super(menuTitle);

        addOption(launchPoint);
        setItemListener(this);

        if (App.keyCommand49 != null) {
            addOption(App.keyCommand49);
        }

        if (App.keyCommand54 != null) {
            addOption(App.keyCommand54);
        }

        if (App.keyCommand52 != null) {
            addOption(App.keyCommand52);
        }

        if (App.keyCommand53 != null) {
            addOption(App.keyCommand53);
        }

        if (App.keyCommand56 != null) {
            addOption(App.keyCommand56);
        }

        if (App.keyCommand50 != null) {
            addOption(App.keyCommand50);
        }

        for (int i=0; i<App.tabCommands.length; i++) {
            addOption(App.tabCommands[i]);
        }
    }

    public final void onItemSelected(Option option, ItemHandler afterAction) {
        App.stateListener.onItemSelected(option, afterAction);
    }
}
