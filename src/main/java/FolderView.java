/**
 * A member's message folder: lists the messages of the folder record with the id it is given,
 * loading the folder first.
 */
public final class FolderView extends ItemContainer {
    /**
     * Created on the first setFolderId call and reused afterwards; later calls only point it at
     * another folder.
     */
    private TreeNode messages;

    public FolderView(String title) {
        super(title);
    }

    public final void setFolderId(Guid id) {
        MessageFolder folder = (MessageFolder) Record.codec.createObject((byte) 59, id);
        if (this.messages == null) {
            this.messages = new TreeNode() {
                public BaseItem createItem(Record record) {
                    // a message opens as a notification (its sender and what it is about); an
                    // item shared with the member (priority 1 to 4) opens its details, which link it
                    if (((MemberMessage) record).priority != 0) {
                        return new MessageRow((MemberMessage) record);
                    }
                    return new MessageRow((MemberMessage) record) {
                        public Option getMainItem() {
                            return new MessageDetailScreen(this);
                        }
                    };
                }

                // The array holds MessageRow so the rows this list makes can be used as MessageRow
                // without casting.
                public BaseItem[] createItemArray(int size) {
                    return new MessageRow[size];
                }
            };
            // Added to the container only once, together with the list's creation.
            addComponent(this.messages, false);
        }
        // The list is bound to the folder before any load is queued.
        this.messages.setSource(folder);
        refreshChild(this.messages);
        // A load is queued only for a folder that is not allocated yet; an allocated folder is
        // shown as it is.
        if (!folder.isAllocated()) {
            AppController.getTaskScheduler().schedule(new QueueLoadTask(folder));
        }
    }
}
