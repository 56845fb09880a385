/**
 * An action that first shows its stored screen and then, when it wraps an action, reports that
 * action to the state listener as selected on that screen.
 */
public final class TaskWrapper extends Action {
    private Action inner;
    private Screen context;

    public TaskWrapper(Action task, Screen screen) {
        this.inner = task;
        this.context = screen;
    }

    public final void execute() {
        AppController.getCanvas();
        AppCanvas.show(this.context);
        if (this.inner != null) {
            AppController.stateListener.onItemSelected(this.inner, this.context);
        }
    }
}
