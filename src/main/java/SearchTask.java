/*
 * Takes the search record from the first node's source, fetches the result list with an uncached
 * service request at this task's priority, and copies the list's items into that record. The
 * response stream is closed in every case, and the container refreshes every node only after a
 * successful load, since any load or parse failure leaves doRun first.
 */
import java.io.InputStream;
import java.util.Vector;

// Runs a search on the server (Search?text=..&type=..) and puts the results into the search record the result nodes show.
public final class SearchTask extends PriorityTask {
    private final ItemContainer container;
    private final TreeNode[] nodes;

    public SearchTask(ItemContainer container, CachedTask owner, TreeNode[] nodes) {
        this.container = container;
        this.nodes = nodes;
        this.scope = container;
        this.action = owner;
        this.name = "search";
    }

    public void doRun() throws Exception {
        // Precondition: nodes is non-empty and nodes[0] is a BaseItem whose source is a
        // SearchItem.
        SearchItem search = (SearchItem) ((BaseItem) this.nodes[0]).source;
        ServiceRequest request = new ServiceRequest(search.getFileName(), null,
                Settings.resolve(search.buildSearchUrl(), Settings.urlBase), ResourceStore.getDataStore());
        request.priority = getDefaultCode();
        request.order = getPriority();
        request.useCache = false;
        InputStream in = null;
        try {
            in = ResourceStore.loadResource(request).stream;
            RecordList result = (RecordList) new RecordFactory(false).readObject(in);
            Vector found = new Vector();
            Record[] items = result.getItemArray();
            // A list without items gives an empty result, not null.
            for (int i = 0; items != null && i < items.length; i++) {
                found.addElement(items[i]);
            }
            // Only a SearchItem result can report more pages; any other list type resets hasMore
            // to false.
            search.hasMore = result instanceof SearchItem && ((SearchItem) result).hasMore;
            search.setItems(found);
            search.setAllocated(true);
            search.refresh();
        } finally {
            if (in != null) {
                in.close();
            }
        }
        for (int i = 0; i < this.nodes.length; i++) {
            this.container.refreshChild(this.nodes[i]);
        }
    }
}
