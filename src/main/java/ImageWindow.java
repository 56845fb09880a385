/**
 * Screen for a MenuScreen item that puts an image header over the item's content. beforeAttach
 * builds an ImageItem from the owner's record list, adds it to the container and registers it with
 * the owner, then adds the info menu when allowed. afterAttach and accept both call
 * updateSelection, which adds or removes a notice row as the owner's state changes. Each later
 * event re-sets the header from that ImageItem.
 */
public  final class ImageWindow extends ContentItem implements Callback {
private MenuScreen owner;
private ImageItem imageItem;
  	private TreeMenu treeMenu;
  	private NoticeRow symbol; 

	public ImageWindow(String title, String heading, RecordList collection, TreeNode parent) {
		super(title, heading, collection, parent, null, null);
		// The parent must be a MenuScreen: every later step reads the owner through this cast.
		this.owner = (MenuScreen) parent;
	}

	public ImageWindow(MenuScreen item) {
		this(null, item.getTitle(), item.parentNode, item);
	}
  
	public final void afterAttach(ItemContainer container, TreeNode parent) {
       this.updateSelection(container);		
   }

	 public final void beforeAttach(ItemContainer container, TreeNode parent) {
	   // A new header is built on every attach, so the owner's ImageItem is replaced each time.
	   this.imageItem = new ImageItem((RecordList) owner.source, owner.isCompact());
       container.addComponent(this.imageItem, false);
	   this.owner.setImageItem(imageItem);
	   container.focusIndex = -1;
	   // The info menu and its gap are added only when the owner supports it and its source is
	   // already loaded.
	   if(owner.isSupported() && this.owner.source.isAllocated()) {
		   container.addItem(this.getInfoAction());
		   container.addGap();
		}
    }
 
    /** Shows the symbol while the owner's allocated source is in status 1 and has no children. */
    private void updateSelection(ItemContainer container) {
		if(  (this.owner != null)
			&& this.owner.isSelectable() 
			&& (this.owner.source != null && this.owner.source.isAllocated())
			&& this.owner.getChildCount() == 0
			&& this.owner.source instanceof NamedEntry
			&& ((NamedEntry) this.owner.source).getStatus() == 1
		  ) {
		   // When the notice is already present nothing is added again, so repeated calls never
		   // duplicate it.
		   if (symbol == null) { 
				symbol = NoticeRow.forCode((short) 441);
				container.addChild(symbol);
				return;
		   }
      } else {
         // When any condition fails, a notice that was shown is taken away and cleared so it can
         // be shown again later.
         if (this.symbol != null) {
            container.removeRow(symbol);
            symbol = null;
         }
      }
	}
 
    public final void onEvent(BaseItem rec, byte reason, Object details) {
       super.onEvent(rec, reason, details);
		 // The header is only re-set when getContainer(false) returns a container.
		 if(this.imageItem != null && this.getContainer(false) != null) {
			 this.getContainer(true).setHeader((HeaderSource) this.imageItem);
       }
    }
    
	private TreeMenu getInfoAction() {
		// Created once and reused, so beforeAttach and accept handle the same menu instance.
		if(this.treeMenu == null) {
			this.treeMenu = new TreeMenu(this.owner);
		}
		return this.treeMenu;
	}

	public final void accept(int depth) {
		if(owner.isSupported()) {
			this.getContainer(true).addSpacer(1);
			this.getContainer(true).insertItem(this.getInfoAction(), 1);
		}
		this.updateSelection(this.getContainer(true));
    } 

    protected final Callback createHeader() {
       return this;
    }
}
