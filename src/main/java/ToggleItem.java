/**
 * Toggles a named entry's status between 0 and another value, with a label chosen by the current
 * status. When run and available, it flips the status and logs the change under iconOff or iconOn.
 * It then sets a command that notifies the parent list and the entry, and shows the saved next
 * screen.
 */
public final class ToggleItem extends Action {
    private NamedEntry target;
    private RecordList parent;
    private Screen nextScreen;
    public Short iconOn;
    public Short iconOff;

    public ToggleItem(RecordList parentList, NamedEntry namedEntry) {
        super(Settings.getString((short) 12), 8, 8);
        this.target = namedEntry;
        this.parent = parentList;
    }

    public final String getLabel() {
        if (this.target.getStatus() == 0) {
            return Settings.getString((short) 12);
        } else {
            return Settings.getString((short) 11);
        }
    }

    public final void execute() throws Exception {
        // The host screen is captured on the first run and reused on every later one.
        if (this.nextScreen == null) {
            this.nextScreen = host;
        }

        if (this.isAvailable()) {
            // Status 0 becomes 1 and logs iconOff; any other status becomes 0 and logs iconOn.
            if (this.target.getStatus() == 0) {
                this.target.setStatus((byte) 1);
                AppController.mainLog.log(this.iconOff, new Object[][] {{CodeConstants.BYTE_CODE_32, this.target}});
            } else {
                this.target.setStatus((byte) 0);
                AppController.mainLog.log(this.iconOn, new Object[][] {{CodeConstants.BYTE_CODE_32, this.target}});
            }

            this.setCommand(new CompositeTask(null, new PriorityTask[]{new RecordNotifyTask(this.parent), new RecordNotifyTask(this.target)}));
            AppController.getCanvas();
            AppCanvas.show(this.nextScreen);
        }
    }

    /**
     * True only when the target is itself a RecordList holding at least one item.
     */
    public final boolean hasItems() {
        boolean result = false;
        if (this.target != null && this.target instanceof RecordList) {
            result = ((RecordList) this.target).getCount() > 0;
        }

        return result;
    }
}
