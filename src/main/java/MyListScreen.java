/**
 * Screen listing the purchase queue from AppController.purchaseModel in an ItemTree ordered by
 * QueueOrderComparator, under a header item. When the queue is not loaded yet, createRoot sets a
 * QueueLoadTask scoped to the root as its command; otherwise the command is null. isPersistent is
 * true once the queue has loaded and the tree has no children.
 */
public final class MyListScreen extends CachedTask
{
    private ItemTree panel;

    public MyListScreen()
    {
        super(Resources.getText((short) 49), Resources.getText((short) 49));
    }

    public final ItemContainer createRoot()
    {
        ItemContainer root = super.createRoot();
        root.addItem(new HeaderItem());        

        BaseQueue purchaseQueue = AppController.purchaseModel.queue;
        
        this.panel = new ItemTree(purchaseQueue, new QueueOrderComparator());
        this.panel.title = Resources.getText((short) 93);
        this.panel.addListener((ItemListener) this);

        root.addComponent(this.panel, true);

        PriorityTask task = null;
        
        // load the queue first if it is not available yet
        if (!purchaseQueue.isLoaded())
        {
            task = new QueueLoadTask(purchaseQueue);
            task.setCode(Keys.MAIN_SCREEN);
            
            task.scope = root;
        }
        
        this.panel.addListener((ItemListener) this);
        setCommand(task);
        
        return root;
    }
    
    public final Short getDefaultCode()
    {
        return Keys.MAIN_SCREEN;
    }

    public final NoticeRow getLock()
    {
        return NoticeRow.forCode((short) 412);
    }
    
    public final boolean isPersistent()
    {
        return ((BaseItem) this.panel).source.isLoaded() && this.panel.getChildCount() == 0;
    }
}
