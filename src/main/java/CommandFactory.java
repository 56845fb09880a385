/** Node over the tracks of a queue, base of the nodes a menu may leave out. */
public abstract class CommandFactory extends TrackListNode {
    public CommandFactory(BaseQueue tree) {
        super(tree);
    }
}
