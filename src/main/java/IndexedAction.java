/**
 * Runs the option at the choice group's selected index, read when run, and hands it with the
 * stored screen to the state listener.
 */
public final class IndexedAction extends Action {
    private ChoiceGroup owner;
    private Option[] items;
    private Screen value;

    public IndexedAction(ChoiceGroup listbox, Option[] options, Screen screen) {
        this.owner = listbox;
        this.items = options;
        this.value = screen;
    }

    public final void execute() {
        AppController.stateListener.onItemSelected(this.items[this.owner.selected], this.value);
    }
}
