public final class MailFolderNode extends ImageLabelItem implements EventListener {

    private FolderView session;
    private MemberEntry folderSource;
    private String pathPrefix;
    private String folderName;
    private Option action;

    private static String[] folderNames;

    static {
        // This refers to the shared array in ImageTaskEntry, not a copy.
        folderNames = ImageTaskEntry.messageFolderIds;
    }

    /**
     * Root node: pathPrefix and folderName stay null. Only the root observes the source.
     */
    public MailFolderNode(FolderView session, MemberEntry folderSource, Option action) {
        super(folderSource.getUriString(), Settings.getString((short) 58));
        this.folderSource = folderSource;
        folderSource.addObserver(this);
        this.action = action;
        this.session = session;
    }

    /**
     * Child node built by the root's picker. It does not register as an observer.
     */
    private MailFolderNode(FolderView session, MemberEntry folderSource, String pathPrefix, String folderName, Option action, ItemContainer container) {
        super(folderName, null, "", null, container, 10);
        this.folderSource = folderSource;
        this.pathPrefix = pathPrefix;
        this.folderName = folderName;
        this.action = action;
        this.session = session;
    }

    public final boolean isVisible() {
        return true;
    }

    public final boolean isEnabled() {
        return true;
    }

    public final void execute() {
        // The root node opens a picker listing the known folders; a child node selects its folder.
        if (folderName == null) {
            ItemContainer container = new ItemContainer(Settings.getString((short) 59));
            // The picker lists one child per known folder name and is placed under this node's
            // parent. It waits for its rows' images (their folder names).
            container.pendingImage = true;
            container.compactLayout = true;
            for (int i1 = 0; i1 < folderNames.length; ++i1) {
                String s = folderNames[i1];
                container.addItem(new MailFolderNode(session, folderSource, "", s, action, container));
            }
            container.addCommand(getView());
            AppController.getCanvas();
            AppCanvas.show(container);
            return;
        }
        // Children are created with an empty prefix, so the Guid string equals the folder name.
        String s = new StringBuffer().append(pathPrefix).append(folderName).toString();
        Guid guid = new Guid(s);
        session.setFolderId(guid);
        AppController.getCanvas();
        AppCanvas.show(session);
    }

    public final void onItemChanged(Option action) {
        // pathPrefix is null only on the root, so only the root refreshes its label from the
        // source URI. The image the label asks for can load on the worker thread before the
        // constructor has stored the source; the label already is the source's URI then.
        if (pathPrefix == null && folderSource != null) {
            setLabel(folderSource.getUriString(), null);
        }
        super.onItemChanged(action);
    }

    public final Option[] getItems() {
        Option[] children;
        // The root and child nodes offer the same single action under different labels.
        if (folderName == null) {
            (children = new Option[1])[0] = new ChildMenuItem(Settings.getString((short) 163), 8, 0, this);
        }
        else {
            (children = new Option[1])[0] = new ChildMenuItem(Settings.getString((short) 13), 8, 0, this);
        }
        return children;
    }

    public final boolean hasChildren() {
        return true;
    }

}
