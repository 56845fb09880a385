/**
 * Runs as an action that shows a container screen, built by createRoot on first need and kept for
 * later runs until setRoot replaces or clears it. Building a root marks each member record as in
 * use: updateMembers(true) moves it to the front of the shared list in AppController.dataFacade
 * and raises its use count, while updateMembers(false) lowers the counts and schedules a
 * CacheTrimTask per member. With autoCache on, execute also copies the host container's visibility
 * and adds, once, the command made by createBinding. onEvent keeps an optional lock row on the
 * root in step with isPersistent.
 */
public class CachedTask extends Action {
    private String name;
    /**
     * Null until first built; setRoot(null) makes the next getRoot(true) build a new one.
     */
    private ItemContainer cachedRoot;
    /**
     * Made once by execute, then also added to each later root by createRoot.
     */
    private Option cachedBinding;
    public boolean autoCache;
    public Record[] members;
    private NoticeRow lockType;

    public CachedTask(String cacheName, String label) {
        this(cacheName, label, false);
    }

    public CachedTask(String cacheName, String label, boolean allocateImmediate) {
        this(cacheName, label, false, 0);
    }

    public CachedTask(String cacheName, String label, boolean allocateImmediate, int priority) {
        super(label, null, 1, priority);
        this.autoCache = true;
        this.lockType = null;
        this.name = cacheName;
        if (allocateImmediate) {
            setRoot(createRoot());
        }
    }

    /**
     * Attaches to the owner option of a container host when it has one, else to
     * MenuItem.createMenuItem(host, 2).
     */
    public final Option createBinding() {
        ReleasingBackItem task = null;
        if (host instanceof ItemContainer) {
            Option owner = ((ItemContainer) host).owner;
            if (owner != null) {
                task = new ReleasingBackItem(owner, this);
            }
        }
        if (task == null) {
            task = new ReleasingBackItem(MenuItem.createMenuItem(host, 2), this);
        }
        getMembers();
        return task;
    }

    @Override
    public void execute() throws Exception {
        ItemContainer rootContainer = getRoot(true);
        if (this.autoCache && (host instanceof ItemContainer)) {
            rootContainer.visibility = ((ItemContainer) host).visibility;
        }
        if (this.autoCache && this.cachedBinding == null) {
            this.cachedBinding = createBinding();
            rootContainer.addCommand(this.cachedBinding);
        }
        // Set on every run, so the shown root points back to this task.
        rootContainer.owner = this;
        AppController.getCanvas();
        AppCanvas.show(rootContainer);
    }

    public final ItemContainer getRoot(boolean create) {
        if (this.cachedRoot == null && create) {
            this.cachedRoot = createRoot();
        }
        return this.cachedRoot;
    }

    public void setRoot(ItemContainer root) {
        this.cachedRoot = root;
    }

    @Override
    public final boolean isLocal() {
        return true;
    }

    public String getTitle() {
        return this.name;
    }

    public final void updateMembers(boolean add) {
        if (this.members != null) {
            for (int i = 0; i < this.members.length; i++) {
                Record lcp = this.members[i];
                Lookup facade = AppController.dataFacade;
                // move the member to the front of the shared list
                synchronized (facade.list) {
                    // Removing first keeps one entry per record; for example, [a, b, c] with
                    // member c becomes [c, a, b].
                    if (facade.list.contains(lcp)) {
                        facade.list.removeElement(lcp);
                    }
                    facade.list.insertElementAt(lcp, 0);
                }
                if (add) {
                    // A count below zero restarts at 0, so -1 becomes 1 after this add.
                    if (lcp.useCount < 0) {
                        lcp.useCount = 0;
                    }
                    lcp.useCount++;
                } else {
                    lcp.useCount--;
                    AppController.getTaskScheduler().schedule(new CacheTrimTask());
                }
            }
        }
    }

    public ItemContainer createRoot() {
        ItemContainer root = new ItemContainer(getTitle());
        if (this.cachedBinding != null) {
            root.addCommand(this.cachedBinding);
        }
        root.setListener(AppController.stateListener);
        // A new root holds no lock row yet, so onEvent has to add one again.
        this.lockType = null;
        updateMembers(true);
        return root;
    }

    public NoticeRow getLock() {
        return this.lockType;
    }

    public boolean isPersistent() {
        return false;
    }

    /**
     * When persistent and no row is held, the row from getLock is appended to the root, building
     * the root if needed; when no longer persistent, the held row is removed from the root and
     * forgotten.
     */
    @Override
    public void onEvent(BaseItem source, byte item, Object group) {
        super.onEvent(source, item, group);
        boolean persistent = isPersistent();
        if (persistent && this.lockType == null) {
            this.lockType = getLock();
            if (this.lockType != null) {
                ItemContainer rootContainer = getRoot(true);
                rootContainer.addChild(this.lockType);
            }
        } else if (!persistent && this.lockType != null) {
            if (this.lockType != null) {
                getRoot(true).removeRow(this.lockType);
                this.lockType = null;
            }
            this.lockType = null;
        }
    }

    public Record[] getMembers() {
        return this.members;
    }
}
