/**
 * Node showing a single record through a one-entry buffer.
 */
public final class SingleItemView extends DefaultNode
{
    public SingleItemView(RecordEntry sent)
    {
        // create the source
        BaseQueue source = new BaseQueue();
        source.addAll(new RecordEntry[] { sent });

        // add the result in
        TrackListNode state = new TrackListNode(null);
        state.setSource(source);
        super.source = state;
    }
}
