public final class ExitAction extends Action {
    private AppController callback;

    public ExitAction(String name, AppController callback) {
        super(name, null, 7, 99);
        this.callback = callback;
    }

    public final boolean isCancelable() {
        return false;
    }

    /**
     * Asks for confirmation only when a player exists, can play and flag 59 is set; otherwise goes
     * straight to the closing screen.
     */
    public final void execute() {
        QueuePlayer player;
        // The dialog is skipped unless all three hold, so with nothing to play exit is immediate.
        if ((player = AppController.getMediaPlayer(host)) != null && player.canPlay() && Settings.getFlag((short) 59)) {
            AppController.getCanvas();
            AppCanvas.show(new ConfirmDialog(host, true, false, null));
        } else {
            // Shutdown runs through the state listener, with the host screen as source.
            AppController.stateListener.onItemSelected(new ShutdownAction(callback), host);
        }
    }
}
