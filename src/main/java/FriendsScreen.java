/**
 * The Friends screen: the member's own record as header, a menu of the member's friends and a detail panel; it defers
 * a close request until the preload callback arrives.
 */
public final class FriendsScreen extends Action implements EventListener, Callback {
    /**
     * The one container this screen builds and shows; header, menu and detail panel all live in
     * it.
     */
    public ItemContainer container = new ItemContainer(null);
    private EntryFactory menu;
    private RecordView rootView;
    /**
     * Set only in accept, after the preload reports back, not when execute shows the container.
     */
    private boolean shown = false;
    /**
     * Once set, it is never cleared; accept replays the close each time it runs.
     */
    private boolean pendingClose = false;

    public FriendsScreen() {
        // The header view observes the member's own record so it redraws when that record changes.
        this.rootView = new RecordView(AppController.purchaseModel.state);
        // Changes to the member's record reach onEvent through this listener.
        this.rootView.listener = this;
        AppController.purchaseModel.state.addObserver(this.rootView);
        this.container.setHeader(this.rootView);

        this.menu = new EntryFactory(AppController.purchaseModel.state.settings);
        this.menu.setFormatter(new EntryFormatter());

        StringPairList details = AppController.purchaseModel.state.details;
        DetailPanel detailPanel = new DetailPanel(details);
        // One model loads the details first, then the settings.
        TrackListModel model = new TrackListModel(new Record[] { details, AppController.purchaseModel.state.settings });
        model.container = this.container;
        model.itemListener = this;
        // Preloads the details and entries records together; accept() runs when this model reports
        // back through callback.
        this.setCommand(model);
        // The menu sits above the detail panel.
        this.container.addComponent(this.menu, false);
        this.container.addComponent(detailPanel, true);
        this.container.addGap();
    }

    @Override
    public final void setCommand(PriorityTask task) {
        // A close request that arrives before the screen was shown is deferred
        if (task == null && !this.shown) {
            // The close is kept until accept and not passed to the superclass yet.
            this.pendingClose = true;
        } else {
            super.setCommand(task);
        }
    }

    @Override
    public final void accept(int result) {
        // From here on a null task closes immediately instead of being deferred.
        this.shown = true;
        if (this.pendingClose) {
            // Replays a close that was requested before the screen was shown.
            this.setCommand((PriorityTask) null);
        }
        // The spacer is added only when the menu has at least one entry.
        if (this.menu.getCount() > 0) {
            this.container.addSpacer(1);
        }
    }

    @Override
    public final void execute() {
        // Clears the container's text before it is shown.
        this.container.setText((String) null);
        AppController.getCanvas();
        Navigator.show(this.container);
    }

    @Override
    public final Short getDefaultCode() {
        return Codes.MAIN_SCREEN;
    }

    @Override
    public final Object[][] getTable() {
        return null;
    }

    @Override
    public final int getPriority() {
        return 1;
    }

    @Override
    public final void onEvent(Record record, byte eventType, Object arg) {
        // The superclass handles every event first; only the selection below is added here.
        super.onEvent(record, eventType, arg);
        // Only changes to the member's own record make the header view the default option again.
        if (record != null && record == AppController.purchaseModel.state) {
            this.container.setSelectedItem(this.rootView);
        }
    }
}
