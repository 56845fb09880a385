/**
 * Runs another action as a task of depth 11: doRun sets itself as the action's command and
 * activates it on the stored screen, and the finally block copies the action's result code and
 * table back even when activation throws. equals compares the wrapped actions of two chained
 * tasks.
 */
public final class ChainedTask extends PriorityTask {
    private Action task;
    private Screen activationScreen;

    public ChainedTask(Action task, Screen view) {
        this.task = task;
        this.activationScreen = view;
        super.depth = 11;
    }

    @Override
    public final void doRun() throws Exception {
        if (this.task != null) {
            try {
                this.task.setCommand(this);
                this.task.activate(this.activationScreen);
            } finally {
                setCode(this.task.getDefaultCode());
                this.resultRows = this.task.getTable();
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal = false;
        if (obj instanceof ChainedTask) {
            ChainedTask t2 = (ChainedTask) obj;
            if (t2.task != null && t2.task.equals(this.task)) {
                equal = true;
            }
        } else {
            equal = super.equals(obj);
        }
        return equal;
    }
}
