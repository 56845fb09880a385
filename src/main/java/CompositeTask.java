/**
 * Runs a fixed array of tasks one after another as a single task, whose depth is the largest depth
 * among the non-null sources, or 0. The first exception stops the sequence and is not rethrown.
 * The composite then takes over the failing task's packet, default code and table as its own
 * result.
 */
public final class CompositeTask extends PriorityTask {

    private PriorityTask[] tasks;

    public CompositeTask(Action parent, PriorityTask[] sources) {
        this.tasks = sources;
        int highestDepth = 0;
        for (int index = 0; index < sources.length; index++) {
            if (sources[index] != null && sources[index].getDepth() > highestDepth) {
                highestDepth = sources[index].getDepth();
            }
        }
        this.depth = highestDepth;
    }

    public final void doRun() throws Exception {
        PriorityTask currentTask = null;
        try {
            for (int index = 0; index < this.tasks.length; index++) {
                currentTask = this.tasks[index];
                currentTask.doRun();
            }
        } catch (Exception exception) {
            // Take over the result of the task that failed
            if (currentTask != null) {
                this.currentPacket = currentTask.currentPacket;
                this.setCode(currentTask.getDefaultCode());
                this.resultRows = currentTask.getTable();
            }
        }
    }

}
