/**
 * Select handler of the language question. On row 0 it stores source.index as both selection and
 * colorMode, flushes and saves the settings, and shows a report built from texts 314 and 315. Any
 * other row returns to the pending screen.
 */
public final class LanguageChangeReply extends Action {
    private Screen pending;
    private final LanguageQuestion source;

    public LanguageChangeReply(LanguageQuestion source, Screen pending) {
        super(Settings.getText((short) 9), Settings.getText((short) 10), 4, 0);

        this.source = source;
        this.pending = pending;
    }

    public final void execute() throws Exception {
        switch (source.owner.selected) {
            case 0 : {
                ErrorReport errorReport = new ErrorReport(Settings.getText((short) 314), Settings.getText((short) 315), AppController.newTaskHandler((PriorityTask) null));
                Settings.selection = (byte) source.index;
                Settings.colorMode = (byte) source.index;
                Settings.flush();
                Settings.save();

                AppController.getCanvas();
                AppCanvas.show(errorReport);

                break;
            }
            default : {
                AppController.getCanvas();
                AppCanvas.show(pending);
            }
        }
    }
}
