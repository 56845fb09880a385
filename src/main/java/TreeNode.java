import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

// A node that builds one child item per record of its source list (sorted and filtered) and tells its listeners and its view when they change.
public abstract class TreeNode extends BaseItem implements ItemListener, EventListener {
    /** The container showing this node's children as rows. */
    public ItemContainer view;
    /** Offset of the focused row within this node's rows, set by the container on selection. */
    public int selectedIndex = 0;
    /** Sort order of the children. */
    public Comparator painter;
    /** Heading shown above the rows. */
    public String title;
    /** The list that owns the records shown; the source list unless setOwner names another. */
    public RecordList parentNode;
    /** ItemListeners told of every event of this node. */
    public Vector listeners;
    private ItemFilter filter;
    private BaseItem[] children;
    private Record[] childRecords;
    /** record -> the child item built for it, so items survive a reload. */
    private Hashtable cache = new Hashtable();
    private boolean dirty = true;

    public TreeNode() {
    }

    public TreeNode(Record source) {
        setSource(source);
    }

    public TreeNode(Record source, Comparator comparator) {
        setSource(source);
        this.painter = comparator;
    }

    /** The child item shown for a record of the source. */
    public abstract BaseItem createItem(Record record);

    public abstract BaseItem[] createItemArray(int size);

    /** An array of the records' own type for getChildSources. */
    public Record[] createRecords(int size) {
        return new Record[size];
    }

    /**
     * Takes a new source and watches it, so its changes reload the children.
     */
    public void setSource(Record source) {
        super.setSource(source);
        // A source that is not a list leaves parentNode as it was.
        if (source instanceof RecordList) {
            this.parentNode = (RecordList) source;
        }
        if (source != null) {
            source.addObserver(this);
        }
        invalidate();
    }

    /** The list the node belongs to; a node made without a source (a titled menu node) shows it. */
    public void setOwner(RecordList owner) {
        this.parentNode = owner;
        // Only a node without a source takes the owner as its source; otherwise only parentNode
        // changes.
        if (this.source == null && owner != null) {
            setSource(owner);
        }
    }

    public void setComparator(Comparator comparator) {
        this.painter = comparator;
        invalidate();
    }

    public Comparator getComparator() {
        return this.painter;
    }

    public void setFilter(ItemFilter filter) {
        this.filter = filter;
        invalidate();
    }

    public ItemFilter getFilter() {
        return this.filter;
    }

    public void setView(ItemContainer view) {
        this.view = view;
    }

    public final void addListener(ItemListener listener) {
        if (this.listeners == null) {
            this.listeners = new Vector();
        }
        // Null and duplicate listeners are ignored, but the vector is still created.
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.addElement(listener);
        }
    }

    /** The records to show, in order: the source list sorted and filtered. */
    public ItemRef[] loadRefs() {
        if (this.source instanceof RecordList) {
            return ((RecordList) this.source).build(this.painter, this.filter);
        }
        return null;
    }

    /**
     * The children, rebuilt from loadRefs after the source changed. A record keeps the item
     * built for it earlier.
     */
    public synchronized BaseItem[] getChildNodes() {
        if (this.dirty || this.children == null) {
            this.dirty = false;
            ItemRef[] refs = loadRefs();
            // A null result, as for a source that is not a list, gives an empty array rather than
            // null.
            int count = refs != null ? refs.length : 0;
            BaseItem[] items = createItemArray(count);
            Record[] records = new Record[count];
            // Only records still present carry their items over; items of dropped records go with
            // the old cache.
            Hashtable built = new Hashtable();
            for (int i = 0; i < count; i++) {
                Record record = refs[i].key;
                // Hashtable matches keys by equals and hashCode, so records equal to each other
                // share one item.
                BaseItem item = (BaseItem) this.cache.get(record);
                if (item == null) {
                    item = createItem(record);
                    // createItem may set a source itself; a source is set here only when it did
                    // not.
                    if (item.source == null) {
                        item.setSource(record);
                    }
                    // This parent link lets queueRefresh and UrlImageItem.setImage reach this
                    // node.
                    item.status = this;
                }
                built.put(record, item);
                items[i] = item;
                records[i] = record;
            }
            this.cache = built;
            this.children = items;
            this.childRecords = records;
        }
        return this.children;
    }

    /** The source records of the children, in the same order, in an array of their own type. */
    public synchronized Record[] getChildSources() {
        getChildNodes();
        // getChildNodes above always leaves childRecords set, so it is not null here; callers get
        // a copy and cannot reorder the node.
        Record[] records = createRecords(this.childRecords.length);
        System.arraycopy(this.childRecords, 0, records, 0, records.length);
        return records;
    }

    public int getChildCount() {
        BaseItem[] items = getChildNodes();
        return items != null ? items.length : 0;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    /** Position of the child showing this record, or -1. */
    public int indexOf(Record record) {
        Record[] records = getChildSources();
        for (int i = 0; records != null && i < records.length; i++) {
            // Matched by identity, unlike the cache, which matches by equals.
            if (records[i] == record) {
                return i;
            }
        }
        return -1;
    }

    /** Drops the children; they are built again when next asked for. */
    public synchronized void clearRows() {
        this.children = null;
        this.childRecords = null;
        this.cache = new Hashtable();
    }

    private synchronized void invalidate() {
        // This only marks the children as stale; they are rebuilt on the next getChildNodes.
        this.dirty = true;
    }

    /** Where the container puts this node; -1 for no particular place. */
    public int getLevel() {
        return -1;
    }

    public String getLabel() {
        return this.title;
    }

    /** As a header: the title, else the name of the record shown. */
    public String getTitle() {
        return this.title != null ? this.title : getText();
    }

    public String getSubtitle() {
        return null;
    }

    public Image getImage() {
        return null;
    }

    /** As a header: the number of children. */
    public int getCount() {
        return getChildCount();
    }

    public boolean isExpandable() {
        return false;
    }

    /** Heading row text; null shows no heading. */
    public String getHeading() {
        return this.title;
    }

    /** Whether a record event concerns this node. */
    public boolean isOwnItem(Record record) {
        return record == this.source;
    }

    /**
     * A change of a watched record reloads the children; the view refreshes this node (or, for a
     * node shown as a row, the node holding it) on its next frame.
     */
    public void onEvent(Record record, byte reason, Object details) {
        // Events of other records are ignored.
        if (isOwnItem(record)) {
            invalidate();
            queueRefresh();
        }
    }

    private void queueRefresh() {
        ItemContainer container = this.view;
        if (container != null) {
            // A node is queued at most once per container; with no view the request climbs through
            // status and stops where neither is set.
            if (!container.pending.contains(this)) {
                container.pending.addElement(this);
            }
        } else if (this.status != null) {
            this.status.queueRefresh();
        }
    }

    /**
     * Passes an event of this node or of a child to the view, then to the listeners.
     */
    public void onEvent(BaseItem source, byte code, Object param) {
        if (this.view != null) {
            // The view is told first; listeners get this node as the source, not the child.
            this.view.onEvent(this, code, param);
        }
        if (this.listeners != null) {
            // The size is read on every pass, so listeners added during the loop are told as well.
            for (int i = 0; i < this.listeners.size(); i++) {
                ((ItemListener) this.listeners.elementAt(i)).onEvent(this, code, param);
            }
        }
    }

    /** Options changing do not concern the node. */
    public void onItemChanged(Option item) {
    }
}
