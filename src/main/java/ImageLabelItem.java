/*
 * An action whose image loads in the background. setLabel schedules an ImageLoadTask for each new
 * prefix-and-name key, and setImage stores the result and tells the owning container about the
 * change. getImage clears the owner's pending-image flag once an image is present. Running the
 * action and listing its options are passed on to an optional inner action.
 */
import javax.microedition.lcdui.Image;

 public class ImageLabelItem extends Action implements ImageHolder {

	private Image image;
	public Action inner;
	private String lastText;
	private ItemContainer owner;
	private int maxLength = 9;
	
	public ImageLabelItem(String label, String labelPrefix) {
		this(label, null, labelPrefix, null, null, 9);
	}
	public ImageLabelItem(String label, String labelPrefix,String name, Action relatedAction, ItemContainer parent, int maxLength) {
		super(name, null, 8, 1);
		owner = parent;
		this.maxLength = maxLength;
		setLabel(label, null);
		inner = null;
	}

	public final Image getImage() {
		// Once an image exists, the owner (if any) stops waiting on it.
		if(image != null && owner != null) {
			this.owner.pendingImage = false;
		}

		return image;
	}
	
	 public void execute() throws Exception {
	      if(inner != null) {
	         inner.execute();
	         // The title is copied from the inner action after it runs, so changes made while
	         // running show up here.
	         setTitle(inner.getTitle());
	      }

	   }
	
	public Option[] getItems() {
		if(inner == null) {
			return null;
		} else {
			return inner.getItems();
		}
	}
	
	public final void setLabel(String name, String prefix) {
		// StringBuffer writes a null prefix as "null", so prefix null and name "x" give the key
		// "nullx". A task is scheduled only when the key differs from the last one, so repeating a
		// label starts no second load.
		String key = new StringBuffer().append(prefix).append(name).toString();
		if(this.lastText == null || !key.equals(this.lastText)) {
			PriorityTask task;
			(task = new ImageLoadTask(this, this, name, prefix)).depth = this.maxLength;
			AppController.getTaskScheduler().schedule(task);
			this.lastText = key;
		}

	}

	public final void setImage(Image image) {
		this.image = image;
		// the owner's row is built again with the image
		if (owner != null) {
			owner.onItemChanged(this);
		}
	}

	public boolean hasInner() {
		if(this.inner != null) {
			return true;
		} else {
			return false;
		}
	}

	public final int getPriority() {
		return 1;
	}

	public final int getMaxLength() {
		return this.maxLength;
	}

	public final void shortenMaxLength() {
		// This affects only tasks that setLabel schedules later, not a load already queued.
		this.maxLength = 4;
	}

}
