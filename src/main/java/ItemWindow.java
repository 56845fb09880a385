/**
 * Screen for a profile record's group. beforeAttach puts an ItemView of the group's ProfileRecord
 * at the top of the container and adds the shared TreeMenu when the parent's source is loaded.
 * accept always adds a spacer and inserts that menu at position 1.
 */
final public class ItemWindow extends ContentItem implements Callback {

	private ItemGroup group;
  	private TreeMenu treeMenu;
   private ItemView itemView;

   public ItemWindow(ItemGroup tag) {
      super(tag);
      group = tag;
   }

	public ItemWindow(ProfileRecord rec) {
		this(new ItemGroup(rec));
	}

	/**
	 * Adds the item view to the container, followed by the action handler
	 * when the source of the node is allocated.
	 */
   public final void beforeAttach(ItemContainer container, TreeNode icn) {
	   // The group's source must be a ProfileRecord, or this cast fails.
	   itemView = new ItemView((ProfileRecord) ((BaseItem) group).source);
	   container.addComponent(itemView, false);
	   itemView.setView(container);
	   container.focusIndex = -1;
	   // This check reads the parent node passed in, not the group.
	   if (((BaseItem) icn).source.isAllocated()) {
		   container.addItem(this.getActionHandler());
		   container.addGap();
	   }
	}
 
    public final Record[] getRecords() {
       // A one-element array: the group's own source.
       return new Record[] {((BaseItem) group).source};
    }

  	private TreeMenu getActionHandler() {
  		if (this.treeMenu == null) {
  			this.treeMenu = new TreeMenu(this.group); 
  		}
  		return this.treeMenu;
  	}

    protected final Callback createHeader() {
        return this;
    }
    
    public final void accept(int indentLevels) {
    	this.getContainer(true).addSpacer(1);
    	this.getContainer(true).insertItem(getActionHandler(), 1);
    } 
}
