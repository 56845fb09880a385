/**
 * A task whose root shows one tree node. It listens to that node so it can swap in an empty-state
 * entry while the node has no children.
 */
public class ContentItem extends CachedTask implements TaskResultListener, ItemListener{

	private ItemList2 owner;
	TreeNode ownerContent;
	private Comparator listener;
	private ItemFilter filter;
	boolean dirty = false;
	public short state = -1;
	private SymbolType pendingEvent = null;
	
	/**
	 * Adds a child count only when the item is dirty and the node has a source. For example,
	 * "Songs" becomes "Songs (12)", or "Songs (...)" while the source is still loading.
	 */
	public final String getText() {
		String description = super.getText();
		StringBuffer buffer;
		if(isDirty()) {
			if(ownerContent != null){
				if(((BaseItem) ownerContent).source != null){
					(buffer = new StringBuffer(description)).append(" (");
					if(!((BaseItem) this.ownerContent).source.isAllocated()) {
						buffer.append("...");
					} else {
						buffer.append(this.ownerContent.getChildCount());
					}

					buffer.append(")");
					description = buffer.toString();
				}
			}
		}

		return description;
	}

	protected Callback createHeader() {
		return null;
	}
	
	public ContentItem(TreeNode node) {
		this(null, node.getLabel(),node.parentNode, node, null, null);
	}
	
	public ContentItem(String name,String desc, ItemList2 owner, TreeNode node, Comparator filter, ItemFilter itemFilter) {
		super(name, desc, false);
		this.owner = owner;
		// The owner list becomes the only member. This has to be set before any code reads the
		// task's members.
		super.members = new Record[] { owner };
		this.ownerContent = node;
		// Registering here means the node calls back into this object before the constructor has
		// finished.
		this.ownerContent.addListener((ItemListener) this);
		this.listener = filter;
		// A non-null item filter replaces the node's filter when the root is built.
		this.filter = itemFilter;
	}

	public void beforeAttach(ItemContainer container, TreeNode node) {
		
	}
	
	 public void afterAttach(ItemContainer container, TreeNode node) {}

	 /**
	  * Clears the back-reference on the previous task before taking the new one, so a replaced
	  * task no longer points at this item.
	  */
	 public void setCommand(PriorityTask task) {
	      if(super.getCommand() != null) {
	         super.getCommand().listener = null;
	      }

	      super.setCommand(task);
	      if(task != null) {
	         task.listener = this;
	      }

	   }
	
	public ItemContainer createRoot() {
		ItemContainer container = super.createRoot();
		// This dereferences ownerContent and its source before the null check below, so a null
		// node fails here.
		this.ownerContent.setOwner(this.owner);
		TrackListModel model = null;
		// A loading model is installed only while the source is unloaded. Otherwise the model is
		// cleared to null.
		if(!((BaseItem) this.ownerContent).source.isAllocated()) {
			model = new TrackListModel(this.getOwners());
			model.container = container;
			model.itemListener = this.createHeader();
		}

		this.setCommand(model);
		if(this.ownerContent != null) {
			this.ownerContent.setOwner(this.owner);
			if(this.listener != null) {
				this.ownerContent.setComparator(this.listener);
			}

			if(this.filter != null) {
				this.ownerContent.setFilter(this.filter);
			}

			// The hooks run around addNode, so subclasses can prepare the node before it joins the
			// container and act on it afterwards.
			this.beforeAttach(container, this.ownerContent);
			container.addComponent(this.ownerContent, false);
			this.afterAttach(container, this.ownerContent);
		}

		return container;
	}
	
	 /**
	  * Only status 3 matters here. With no children and a known state, the root is reset and shows
	  * a placeholder. Once children arrive, that placeholder is removed.
	  */
	 public final void onResult(PriorityTask task, byte status) {
	      if(status == 3) {
	         if(this.ownerContent.getChildCount() == 0 && this.state != -1) {
	            this.getRoot(true).clearCells();
	            this.pendingEvent = SymbolType.forCode(this.state);
	            this.getRoot(true).addChild(this.pendingEvent);
	            return;
	         }
	         if(this.ownerContent.getChildCount() > 0 && this.pendingEvent != null) {
	            this.getRoot(true).removeItem2(this.pendingEvent);
	            this.pendingEvent = null;
	         }
	      }

	   }

	 public Record[] getOwners() {
		 return new Record[] { ((BaseItem) this.ownerContent).source };
	}

	/** The root screen; built first when create is true. */
	public final ItemContainer getContainer(boolean create) {
		return getRoot(create);
	}

	public boolean isDirty() {
		return dirty;
	}
}
