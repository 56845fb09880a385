/** Node over the tracks of a queue, base of the nodes a menu may leave out. */
public abstract class OptionalQueueNode extends BufferState {
    public OptionalQueueNode(BaseQueue tree) {
        super(tree);
    }
}
