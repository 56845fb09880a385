import javax.microedition.lcdui.Image;

/**
 * Header item showing a media record's image, loaded lazily from its image URL.
 */
final public class ImageItem extends TrackListNode implements HeaderSource {

	private boolean visible = true;
	private UrlImageItem imageSource;
	public ImageItem(RecordList source, boolean visible) {
		super(source, new SortOrderComparator());
		this.visible = visible;
	}

    public final void setSource(Record value) {
       super.setSource(value);
       // The comparator is reset whenever the source changes.
       this.setComparator(new SortOrderComparator());
    }
    
	public final String getTitle() {
		return this.getText();
	}

	public final Image getImage() {
	   // The image is created only once; a null URL leaves no image and causes a retry on the next
	   // call.
	   if (this.imageSource == null) {
              String url = ((CatalogItem) this.source).getImageUrl();
              if(url != null) {
                     this.imageSource = new UrlImageItem(url, ResourceStore.getIconStore());
                     ((BaseItem) this.imageSource).status = this;
                  }
	   }
       Image image = null;
       if(this.imageSource != null) {
          image = this.imageSource.getImage();
       }
	   return image;
	}

	public final boolean isVisible() {
		return this.visible;
	}

	 public final BaseItem createItem(Record rec) {
       // Every item is built from this item's own source; the record argument is not used.
       return new QueueRow((BaseQueue) source);
    }
    
    public final BaseItem[] createItemArray(int length) {
       return new QueueRow[length];
    }

    /** A header, as ItemView is: no rows of its own under the item's screen. */
    public final BaseItem[] getChildNodes() {
       return null;
    }

    /** As a header: the item's description (an album's artist), as its row shows it under the name. */
    public final String getSubtitle() {
       return ((CatalogItem) source).getDescription();
    }

    /** As a header: the number of the album's tracks. */
    public final int getCount() {
       return ((RecordList) source).getCount();
    }
    
    public final boolean isSelectable() {
       return true;
    }
    
    public final boolean isCacheable() {
       return false;
    }

}
