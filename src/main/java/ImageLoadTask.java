import javax.microedition.lcdui.Image;

/**
 * Background task that loads an image through the icon store and hands it to the item that shows
 * it.
 */
public final class ImageLoadTask extends PriorityTask {
    private ImageHolder owner;
    private Action listener;
    private String url;
    private String prefix;
    /** Whether the loaded image is kept in the image cache. */
    public boolean cacheEnabled = true;
    /** Item that shows the image; when set it gets the image instead of the owner. */
    public ImageHolder imageView;

    /**
     * The image name is the prefix (when not null) followed by the url; the listener, when not
     * null, hears onItemChanged once the image is set.
     */
    public ImageLoadTask(ImageHolder owner, Action listener, String url, String prefix) {
        this.owner = owner;
        this.listener = listener;
        this.url = url;
        this.prefix = prefix;
        // All tasks of this class carry the name "image".
        this.name = "image";
    }

    public ImageLoadTask(String url) {
        this(null, null, url, null);
    }

    public final void doRun() throws Exception {
        // No separator is added: prefix "s_" and url "a.png" give "s_a.png".
        String fileName = this.prefix != null ? this.prefix + this.url : this.url;
        Image image = ResourceStore.loadImage(ResourceStore.getIconStore(), fileName, null, this.cacheEnabled, this);
        // imageView wins over owner; with neither set the image is loaded, and cached when
        // enabled, but given to no item.
        ImageHolder target = this.imageView != null ? this.imageView : this.owner;
        if (target != null) {
            target.setImage(image);
        }
        if (this.listener != null) {
            // The listener is passed itself as the changed item.
            this.listener.onItemChanged(this.listener);
        }
    }
}
