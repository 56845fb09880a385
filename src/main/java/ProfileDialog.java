import javax.microedition.lcdui.Image;

/**
 * The screen ProfileAction shows before a member may go on: the member's picture beside the
 * name, with the log-in command.
 */
public final class ProfileDialog extends ScrollableList {
	/** The member's picture once loaded, else null. */
	public Image image;
	/** The row that shows the picture; null when the member has no picture address. */
	public PictureRow imageItem;

	/**
	 * The picture row is there only when the member has a picture address; the caller loads the
	 * picture into it. The back command returns to where the action was chosen.
	 */
	public ProfileDialog(String title, MemberEntry member, ProfileAction action) {
		super(title);
		// A null title shows as an empty name.
		String name = member.getTitleText() != null ? member.getTitleText() : "";
		if (member.getUriString() != null) {
			imageItem = new PictureRow(name);
			addItem(imageItem);
		} else {
			addText(name);
		}
		// The action's view serves as the back command; the tab commands follow in their array
		// order.
		addCommand(action.getView());
		for (int i = 0; i < AppController.tabCommands.length; i++) {
			addCommand(AppController.tabCommands[i]);
		}
		setListener(AppController.stateListener);
	}

	/** Text row with the picture on its left; the image task hands it the picture when loaded. */
	public final class PictureRow extends TextBlock implements ImageHolder {
		/**
		 * The name given here serves as both title and text.
		 */
		private final String name;
		private Image picture;

		PictureRow(String name) {
			super(name, null);
			this.name = name;
		}

		public final Image getImage() {
			return picture;
		}

		public final void setImage(Image picture) {
			this.picture = picture;
			// Also sets the dialog's image, so the row and the dialog hold the same picture.
			image = picture;
			setIcon(picture);
			// Redrawn so the new icon is shown.
			invalidate(-1);
		}

		public final String getTitle() {
			return name;
		}

		/** As a list row: text with an image (type 1). */
		public final int getPriority() {
			// Always type 1.
			return 1;
		}

		public final short getId() {
			// Every picture row has id 264.
			return 264;
		}

		public final boolean isAvailable() {
			return true;
		}

		public final String getText() {
			return name;
		}
	}
}
