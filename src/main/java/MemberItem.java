import javax.microedition.lcdui.Image;

/**
 * Row of a member (a MemberEntry), with a lazily created image holder and a cached menu.
 */
public class MemberItem extends ListModelBase implements ExtendedSource {

	private Option memberScreen;

	private Option[] menuItems;

	private UrlImageItem imageHolder;
	
	public MemberItem(MemberEntry parent) {
		super(parent);
	}

	/**
	 * Every child row is a ServerItem, whatever record it is given.
	 */
	public final BaseItem createItem(Record record) {
		return new ServerItem();
	}

	public final BaseItem[] createItemArray(int size) {
		return new ServerItem[size];
	}

	public boolean canRefresh() {
		return false;
	}

	/**
	 * Returns the image for the source's URI, or a default image.
	 */
	public final Image getImage() {
		String url = null;
		
		// The holder is created once the source has a URI. Until then every call retries and
		// returns the default image.
		if (imageHolder == null) {
			url = ((MemberEntry)this.source).getUriString();
			if (url != null) {
				imageHolder = new UrlImageItem(url, ResourceStore.getIconStore());
				// The holder takes this row's status at the moment it is created.
				imageHolder.status = this.status;
			}
		}
		
		return imageHolder != null ? imageHolder.getImage() : Resources.getImage((short)0x0227);
	}

	public final void setImage(Image image) {
		// getImage must have created the holder first.
		imageHolder.setImage(image);
	}

	public Option[] getMenuItems() {
		// Built once, so a later change to the account's restriction does not change the cached
		// menu.
		if (menuItems == null) {
			// Restricted accounts get only the child item, without the action item.
			if (AppController.purchaseModel.account.restricted) {
				menuItems = new Option[1];
				// The child item and the screen behind it are shared with getDefaultItem, so both
				// paths open the same screen.
				menuItems[0] = new ChildMenuItem(Settings.getText((short)25), 8, 0, getDefaultItem());
			} else {
				menuItems = new Option[2];
				menuItems[0] = new ChildMenuItem(Settings.getText((short)25), 8, 0, getDefaultItem());
				// The action works on this row's member entry with code SHORT_CODE_115.
				menuItems[1] = new ActionItem((MemberEntry)source, 1, CodeConstants.SHORT_CODE_115);
			}
		}
		return menuItems;
	}

	public Option getDefaultItem() {
		// Created on first use and returned for all later calls.
		if (memberScreen == null) {
			memberScreen = new MemberScreen((MemberEntry)source);
		}
		
		return memberScreen;
	}

	/** The row's menu: getMenuItems. */
	public Option[] getItems() {
		return getMenuItems();
	}

	/** Run when the row is chosen: getDefaultItem. */
	public Option getSelected() {
		return getDefaultItem();
	}

	public final String getHeading() {
		return null;
	}

	/** The member's phone number, shown under the name. */
	public final String getExtra() {
		// May be null when the entry carries no number.
		return ((MemberEntry) this.source).msisdn;
	}

	public final int getLevel() {
		return 1;
	}

	public final int getPriority() {
		return 16;
	}
}
