/**
 * Queue row whose name is read once from the source's display name and cached. The source must be
 * a RecordEntry, and a null source leaves the name null, so it is looked up again on the next
 * call.
 */
public final class NamedRecord extends RecordNode implements ListRow
{
    private String name;

    public NamedRecord(BaseQueue queue)
    {
        super(queue);
    }

    public final String getName()
    {
        if (this.name == null)
        {
            String name = null;

            NamedEntry named = (RecordEntry) source;

            if (named != null)
            {
                name = named.getDisplayName();
            }
            
            this.name = name;
        }

        return name;
    }
    
    public final int getPriority()
    {
        return 5;         
    }
}
