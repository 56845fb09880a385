// tries to load a URL on the user's phone / browser
public final class UrlLauncherTask extends Action {

    private String url;
            /**
             * Never set in this class; when set by other code, it is selected after the launch.
             */
            Option    callback;
    private boolean   external;

    /**
     * gotoService is not used; only the URL and the external flag are kept.
     */
    public UrlLauncherTask(String u, boolean ext, AppController gotoService) {
        url = u;
        external = ext;
    }

    public final void execute() throws Exception {
        // Records whether this call turned updates off, so the finally block turns back on only
        // what it turned off.
        boolean updatesStopped = false;
        try {
            if (Settings.getFlag((short) 107)) { // stop repainting while launching the external app
                if (AppController.getCanvas() != null) {
                    AppController.getCanvas();
                    AppCanvas.setUpdatesEnabled(false);
                    updatesStopped = true;
                }
            }

            // Exits when platformRequest returns true, when the launch was marked external, or
            // when flag 91 is set.
            if (AppController.midlet.platformRequest(url) ||
                external || Settings.getFlag((short) 91)) {
                AppController.exitApp();
            }
        } finally {
            if (updatesStopped) {
                if (AppController.getCanvas() != null) {
                    AppController.getCanvas();
                    AppCanvas.setUpdatesEnabled(true);
                }
            }
        }

        if (callback != null) {
            AppController.getCanvas();
            AppController.stateListener.onItemSelected(callback,
                AppCanvas.currentScreen);
        }
    }
}
