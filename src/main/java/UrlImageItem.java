import javax.microedition.lcdui.Image;

/**
 * Row item whose image is loaded by URL and cached in ResourceStore under the store name followed
 * by the URL.
 */
public class UrlImageItem extends BaseItem implements ImageHolder
{
	private Image icon;
    private ImageLoadTask loadTask;
	private String url;
	private FileStore source2; // reference used for storing the item's respective image with ResourceStore
	private boolean useCache = true;

    public ItemContainer ownerContainer;
    public Option target;

	/**
	 * This constructor leaves url null, so getImage returns null unless getUrl is overridden.
	 */
	public UrlImageItem(FileStore source_)
	{
		source2 = source_;
	}

	public UrlImageItem(String url_, FileStore source_)
	{
		this(url_, source_, true);
	}

	public UrlImageItem(String url_, FileStore source_, boolean useCache_)
	{
		url = url_;
		source2 = source_;
		useCache = useCache_;
	}

	// returns the cached image, or starts loading it when it isn't cached
	public final Image getImage()
	{
		// Looks up or loads at most once. A pending task or an image already found skips the
		// lookup.
		if (loadTask == null && icon == null) {
			String url_ = getUrl();
			// source2 must not be null, because its dirName is read on every lookup.
			String label_ = source2.dirName;

			// With no url or store name, nothing is started, and the next call tries again.
			if (url_ == null || label_ == null) {
                return icon;
			}

			// The cache key is the store name followed by the url.
			icon = (Image) ResourceStore.cachedImages.get(label_ + url_);

			if (icon != null) {
				// Found the image, that means it was already loaded
			} else {
				// If the image isn't already loaded, load it
				loadTask = new ImageLoadTask(this, null, url_, null);
				loadTask.cacheEnabled = useCache;
                // The load runs on the scheduler; getImage returns null until an image is set.
                AppController.getTaskScheduler().schedule(loadTask);
			}
		}

		return icon;
	}

	public final void setImage(Image img)
	{
		icon = img;
		
		// Notifies status with event 2 first, then the owner, and the owner only when both ownerContainer
		// and target are set.
		TreeNode stat =  status;
		if (stat != null) {
			// The node is passed as its own source, so its view and listeners hear of the new
			// image.
			stat.onEvent(stat, (byte) 2, null);
		}
		
		if (ownerContainer != null && target != null) {
			ownerContainer.onItemChanged(target);
		}
	}

	public String getUrl() {
		return url;
	}

	/** As a row: the title and the image side by side. */
	public int getPriority() {
		return 1;
	}

	public String getTitle() {
		return getText();
	}
}
