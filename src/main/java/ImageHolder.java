import javax.microedition.lcdui.Image;

/**
 * An item source that also carries an image.
 */
public interface ImageHolder extends ListRow {


	/**
	 * Retrieve the image associated with this item.
	 *
	 * @return an image, or null if there is no image
	 */
	Image getImage();

	String getTitle();



	/**
	 * Store the image associated with this item.
	 *
	 * @param image the image
	 */
	void setImage(Image image);


}
