import java.io.InputStream;

/**
 * Loads a list and then recursively loads nested lists, up to the depth limit from the list.
 */
public final class RecursiveLoader extends LoaderTask
{
    private int maxDepth = 0;
    private int depth = 0;
    private boolean loaded = false;
    
    private RecordFactory reader = new RecordFactory(false);

    public RecursiveLoader(ItemList2 loader)
    {
        super(loader);
        
        this.depth = 0;
        this.maxDepth = loader.getLoadDepth();        
        this.loaded = false;
    }

    private RecursiveLoader(ItemList2 loader, int newDepth, int depthLimit)
    {
        super(loader);

        this.depth = newDepth;
        this.maxDepth = depthLimit;    
    }

    public final void loadChildren() throws Exception
    {
        Record child = this.target;
        
        // Fetches each list from the service, from the top level down to the limit.
        if (this.depth <= this.maxDepth)
        {
            InputStream childin = null;

            try
            {
                ServiceRequest request = Lookup.createRequest(child);

                request.priority = Keys.LOADER;
                request.order = this.getPriority();            

                StreamHolder response = ResourceStore.loadResource(request);

                childin = response.stream;
                child = this.reader.readObject(childin);
            }
            finally
            {
                // The response stream is closed even when reading fails.
                if (childin != null)
                {
                    childin.close();
                }
            }
        }

        if (child instanceof ItemList2)
        {
            ItemList2 list = (ItemList2) child;

            for (int i = 0; i < list.size(); i++)
            {
                child = list.get(i);

                if (child instanceof ItemList2 && this.depth < this.maxDepth)
                {
                    // Children are loaded one after another on this thread, each one level deeper,
                    // none below the limit.
                    RecursiveLoader current = new RecursiveLoader((ItemList2) child, (depth + 1), maxDepth);
                    current.loadChildren();
                }
            }
        }
    }

    /**
     * Gets the key attribute of the Loader object
     *
     * @return The key value
     */
    public final Short getDefaultCode()
    {
        return Keys.LOADER;
    }
    
}
